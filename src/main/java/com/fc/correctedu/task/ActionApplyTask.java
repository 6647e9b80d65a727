/*
 * Sends the "applyAction" request with the current session and an activity id to apply for that
 * activity. parseJsonObject returns null, so the task produces no parsed result.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class ActionApplyTask extends AJsonRequestTask{

	private String filePath;
	
	/**
	 * 
	 * @param actionId 活动id
	 */
	public ActionApplyTask(String actionId) {
		super(CorrectApplication.getInstance(), "applyAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("id", actionId);
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject json) throws ActionException {
		return null;
	}

}
