/*
 * Sends the "signOutAction" request with the session, the activity id and, when a location is
 * given, its latitude, longitude and address. The body of the request is the photo file's bytes,
 * which getPostData reads fully into memory in 1024-byte chunks. parseJsonObject returns null, so
 * no result object is produced.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.locate.LocationBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import org.json.JSONObject;

public class ActionSignOutTask extends AJsonRequestTask{

	private String filePath;
	
	/**
	 * 
	 * @param actionId 活动id
	 * @param locationBean 位置
	 * @param filePath（指需要用户签到照片文件时的参数）
	 */
	public ActionSignOutTask(String actionId, LocationBean locationBean, String filePath) {
		super(CorrectApplication.getInstance(), "signOutAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		
		this.filePath = filePath;
		setParam("id", actionId);
		// When the location is null, the lat, lon and address parameters are not set at all.
		if(locationBean != null){
			setParam("lat", locationBean.latitude);
			setParam("lon", locationBean.longitude);
			setParam("address", locationBean.address);
		}
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject json) throws ActionException {
		return null;
	}

	@Override
	protected byte[] getPostData() {
		byte[] data = null;
		try {
			FileInputStream fs = new FileInputStream(filePath);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];// 定义缓冲区的大小
			int len = 0;
			while (-1 != (len = fs.read(buffer)))
				outStream.write(buffer, 0, len);
			outStream.close();
			fs.close();
			data = outStream.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
