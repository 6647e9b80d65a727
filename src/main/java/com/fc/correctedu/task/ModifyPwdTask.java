/*
 * Changes the password by sending the current session and the old and new passwords to the
 * "resetPwdByCode" endpoint; no data is parsed from the reply.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class ModifyPwdTask extends AJsonRequestTask {


	public ModifyPwdTask(String oldPwd,String newPwd) {
		super(CorrectApplication.getInstance(), "resetPwdByCode");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("oldpwd", oldPwd);
		setParam("newpwd", newPwd);
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject json)
			throws ActionException {
		// Nothing in the response body is needed, so null is returned.
		return null;
	}
}
