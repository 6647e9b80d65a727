/*
 * Asks the server to cancel one user action, identified by id, under the action "cancelUserAction"
 * with the session; no result is parsed.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 取消行为事件
 */
public class UserActionCancelTask extends AJsonRequestTask {

	public UserActionCancelTask(String actionId) {
		super(CorrectApplication.getInstance(), "cancelUserAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("id", actionId);
	}

	/**
	 * Reply content is ignored; null is the result.
	 */
	@Override
	protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
		return null;
	}

}
