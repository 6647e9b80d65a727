/*
 * Submits answers to an inquiry form through the "submitInquire" endpoint. The session and form id
 * are sent as parameters, and the caller's prepared answer string is sent as the request body.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class InquireSubmitTask extends AJsonRequestTask {

	/**
	 * The body text is built by the caller; this class only encodes it.
	 */
	private String postData;
	
	public InquireSubmitTask(String inquireId, String postData) {
		super(CorrectApplication.getInstance(), "submitInquire");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("id", inquireId);
		this.postData = postData;
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject json)
			throws ActionException {
		// The response content is not needed, so null is returned.
		return null;
	}

	@Override
	protected byte[] getPostData() {
		byte[] data = null;
		try {
			// The body is encoded as UTF-8 bytes, so non-ASCII answer text is sent as multibyte
			// sequences.
			data = postData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return data;
	}

}
