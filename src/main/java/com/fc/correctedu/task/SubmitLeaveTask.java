/*
 * Sends a leave request under the action "submitLeave": the session plus title, content, start
 * time and end time copied from the LeaveItem go as parameters; the reply body is not read.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.LeaveItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 提交请假信息
 */
public class SubmitLeaveTask extends AJsonRequestTask {

    public SubmitLeaveTask(LeaveItem item) {
        super(CorrectApplication.getInstance(), "submitLeave");
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("title", item.getTitle());
        setParam("content", item.getContent());
        setParam("start_time", item.getStartTime());
        setParam("end_time", item.getEndTime());
    }

    /**
     * Returns null; nothing from the reply object is used.
     */
    @Override
    protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
        return null;
    }

}
