/*
 * Retrieves a single feedback record by id from the "getFeedback" endpoint. It fills a
 * FeedbackItem with the submitted title, content and time, plus the reply text, the reply time and
 * the replier.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.FeedbackItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class GetFeedbackTask extends AJsonRequestTask {

	public GetFeedbackTask(String feedbackId) {
		super(CorrectApplication.getInstance(), "getFeedback");
		// The feedback id is sent under the generic key "id".
		setParam("id", feedbackId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			FeedbackItem feedback = new FeedbackItem();
			feedback.setId(obj.optString("id"));
			feedback.setTitle(obj.optString("title"));
			feedback.setContent(obj.optString("content"));
			// The submission time comes from the key "time", not "submit_time".
			feedback.setSubmitTime(obj.optString("time"));
			// When no reply exists yet, optString leaves the reply fields as empty strings.
			feedback.setReplyContent(obj.optString("reply"));
			feedback.setReplyTime(obj.optString("reply_time"));
			feedback.setReplier(obj.optString("replier"));
			return feedback;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
