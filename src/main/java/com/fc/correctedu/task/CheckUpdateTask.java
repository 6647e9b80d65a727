/*
 * Sends the "checkUpdate" request with one parameter, "v", set to the installed app's versionCode.
 * The version is read from the package manager of the context passed in.
 */
package com.fc.correctedu.task;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class CheckUpdateTask extends AJsonRequestTask {

	public CheckUpdateTask(AFApplication imContext,String action) {
		super(CorrectApplication.getInstance(), "checkUpdate");
		// If the package lookup fails, the exception is printed and "v" is sent as 0.
		int versioncode = 0;
		PackageManager packageManager = imContext.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(imContext.getPackageName(), 0);
			// versionCode is the integer build number from the manifest, for example 12, not the
			// version name string.
			versioncode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setParam("v", versioncode);
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject json) throws ActionException {
		
		return null;
	}
}
