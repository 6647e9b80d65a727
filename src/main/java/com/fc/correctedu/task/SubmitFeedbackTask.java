/*
 * Sends a feedback title and content with the session under the action "submitFeedback"; the reply
 * body is not read.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.FeedbackItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 提交反馈信息
 */
public class SubmitFeedbackTask extends AJsonRequestTask {

    /**
     * Title and content are read from the item once, here at construction, so later changes to the
     * item are not sent.
     */
    public SubmitFeedbackTask(FeedbackItem item) {
        super(CorrectApplication.getInstance(), "submitFeedback");
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("title", item.getTitle());
        setParam("content", item.getContent());
    }

    /**
     * The reply object is ignored and null is returned as the result.
     */
    @Override
    protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
        return null;
    }

}
