/*
 * Loads one page of feedback entries through the paged "feedbackList" request with the session,
 * and maps each JSON element, including any reply, to a FeedbackItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.FeedbackItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class FeedbackListTask extends APageRequestTask {

	public FeedbackListTask(int start) {
		super(CorrectApplication.getInstance(), "feedbackList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject json) throws ActionException {
		try{
			FeedbackItem item = new FeedbackItem();
			item.setId(json.optString("id"));
			item.setTitle(json.optString("title"));
			item.setContent(json.optString("content"));
			// The JSON keys "time" and "reply" feed setSubmitTime and setReplyContent, so the key
			// names differ from the setter names. A missing key becomes an empty string.
			item.setSubmitTime(json.optString("time"));
			item.setReplyContent(json.optString("reply"));
			item.setReplyTime(json.optString("reply_time"));
			item.setReplier(json.optString("replier"));
			return item;
		}catch(Exception e){
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}
}
