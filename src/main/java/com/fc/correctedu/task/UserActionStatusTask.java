/*
 * Asks for the user's current action status under "userActionStatus", sending only the session,
 * and returns the integer "status" field.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 获取用户当前的行为事件状态
 */
public class UserActionStatusTask extends AJsonRequestTask {

	public UserActionStatusTask() {
		super(CorrectApplication.getInstance(), "userActionStatus");
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
		// getInt throws when "status" is absent or not a number, and that becomes an
		// ActionException.
		try {
			return object.getInt("status");
		} catch (Exception e) {
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

}
