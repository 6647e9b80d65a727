/*
 * Logs in with a name and password via the "login" endpoint, also sending the app's version code
 * as "v". On success it returns a UserInfoItem holding the session token, the display name from
 * "cname" and the login name. The task needs no session of its own because the session comes from
 * this response.
 */
package com.fc.correctedu.task;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.UserInfoItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class LoginTask extends AJsonRequestTask {
	/**
	 * The login name is kept here because the response does not supply it, and parseJsonObject
	 * copies it into the result.
	 */
	private String userName;

	public LoginTask(String username, String pwd) {
		super(CorrectApplication.getInstance(), "login");
		userName = username;
		setParam("login_name", username);
		setParam("password", pwd);
		// imContext is the context inherited from the superclass, used only to look up this
		// package's version info.
		PackageManager pm = imContext.getPackageManager();
		int versioncode = 0;
		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(imContext.getPackageName(), 0);
			versioncode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, versioncode stays 0 and "v" is sent as 0.
			e.printStackTrace();
		}
		setParam("v", versioncode);
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			UserInfoItem userInfoItem = new UserInfoItem();
			// getString makes "session" mandatory; if it is missing the exception becomes an
			// ActionException and no UserInfoItem is returned.
			String session = obj.getString("session");
			// "cname" is optional and becomes an empty string when absent.
			String cname = obj.optString("cname");
			userInfoItem.setRealName(cname);
			userInfoItem.setUserName(userName);
			userInfoItem.setUserSession(session);
			return userInfoItem;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}
}
