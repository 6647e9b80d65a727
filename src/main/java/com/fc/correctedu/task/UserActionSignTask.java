/*
 * Signs in to a new user action under "signUserAction": title, coordinates and address go as
 * parameters with the session, the file at filePath is posted as the body, and the reply is copied
 * into a UserActionItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONObject;

/**
 * 签到行为事件
 */
public class UserActionSignTask extends AJsonRequestTask {

	/**
	 * Read lazily in getPostData, so the file must still exist when the request body is built.
	 */
	private String filePath;

	public UserActionSignTask(String title, String lat, String lon, String address, String filePath) {
		super(CorrectApplication.getInstance(), "signUserAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		this.filePath = filePath;

		setParam("title", title);
		setParam("lat", lat);
		setParam("lon", lon);
		setParam("address", address);
	}

	@Override
	protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
		// Copy failures are logged and rethrown as an ActionException.
		try {
			UserActionItem item = new UserActionItem();
			ParseUtil.copyBean(item, object);
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

	@Override
	protected byte[] getPostData() {
		byte[] data = null;
		// Same chunked read as the sign-out task: 1024 bytes at a time into a
		// ByteArrayOutputStream, null on any error.
		try {
			FileInputStream fs = new FileInputStream(filePath);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while (-1 != (len = fs.read(buffer))) {
				outStream.write(buffer, 0, len);
			}
			outStream.close();
			fs.close();
			data = outStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
