/*
 * Subclasses supply the action and parseJsonObject, and callers set parameters before the URL is
 * built. getRequestUrl joins the application's base URL with the action, initRequestUrl appends
 * the encoded parameters, and handleResultData turns the reply bytes into a ResponseResult. Bytes
 * that are not a UTF-8 JSON object end the request with ActionException; a code other than 0 or 4
 * still yields a result, with its message and null data.
 */
package com.renverix.client.framework.http;

import android.app.Application;

import com.fc.base.http.AHttpRequestTask;
import com.fc.base.task.ActionException;
import com.renverix.client.framework.AFApplication;
import com.renverix.client.framework.bean.UpdateItem;
import com.renverix.client.framework.util.RequestConstants;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON请求: GET/POST getBaseRequestUrl() + action, parameters in the query string. The reply
 * {"resultCode","extraMessage","data"} becomes a ResponseResult. Only on code 0 is data parsed:
 * an object by parseJsonObject once, an array into a List of parseJsonObject per element. On
 * code 4 data becomes an UpdateItem.
 */
public abstract class AJsonRequestTask extends AHttpRequestTask<ResponseResult> {
	/**
	 * Appended to the base URL as it is; no separator is added between them.
	 */
	private final String action;
	/**
	 * A LinkedHashMap keeps the order in which keys were first set, and setting a key again
	 * replaces its value in place.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public AJsonRequestTask(Application context, String action) {
		super(context);
		this.action = action;
	}

	/**
	 * The value is sent as String.valueOf(value); a null value is left out.
	 */
	public void setParam(String key, Object value) {
		// Removing rather than storing means setParam(key, null) also drops a value set earlier.
		if (value == null) {
			params.remove(key);
		} else {
			params.put(key, String.valueOf(value));
		}
	}

	protected abstract Object parseJsonObject(Application context, JSONObject obj) throws ActionException;

	@Override
	protected String getRequestUrl() {
		return ((AFApplication) imContext).getBaseRequestUrl() + action;
	}

	@Override
	protected String initRequestUrl() {
		StringBuilder url = new StringBuilder(getRequestUrl());
		try {
			// The first pair gets '?' and each later one '&'; for action list with start=0 and
			// name "a b" the result is ...list?start=0&name=a+b.
			char sep = '?';
			for (Map.Entry<String, String> param : params.entrySet()) {
				url.append(sep).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				sep = '&';
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this is reached only if encoding support is missing.
			throw new IllegalStateException(e);
		}
		return url.toString();
	}

	@Override
	protected ResponseResult handleResultData(Application context, byte[] data) throws ActionException {
		JSONObject json;
		try {
			json = new JSONObject(new String(data, "UTF-8"));
		} catch (JSONException e) {
			throw new ActionException("返回数据解析失败", e);
		} catch (UnsupportedEncodingException e) {
			throw new ActionException("返回数据解析失败", e);
		}
		// A missing or non-numeric code becomes -1, which matches neither branch, so data stays
		// null.
		int resultCode = json.optInt(RequestConstants.RESP_KEY_RESULT_CODE, -1);
		String extraMessage = json.optString(RequestConstants.RESP_KEY_EXTRA_MESSAGE);
		Object resultData = null;
		if (resultCode == RequestConstants.RESULT_CODE_SUCCESS) {
			// An array is tested first; for data [{...},{...}] the result is a List of two parsed
			// objects.
			JSONArray array = json.optJSONArray(RequestConstants.RESP_KEY_DATA);
			if (array != null) {
				List<Object> list = new ArrayList<Object>(array.length());
				for (int i = 0; i < array.length(); i++) {
					// optJSONObject yields null for an element that is not an object, and that
					// null is passed to parseJsonObject, as is a missing data object below.
					list.add(parseJsonObject(context, array.optJSONObject(i)));
				}
				resultData = list;
			} else {
				resultData = parseJsonObject(context, json.optJSONObject(RequestConstants.RESP_KEY_DATA));
			}
		} else if (resultCode == RequestConstants.RESULT_CODE_UPDATE) {
			JSONObject update = json.optJSONObject(RequestConstants.RESP_KEY_DATA);
			// A code-4 reply without a data object gives null data.
			if (update != null) {
				resultData = new UpdateItem(update.optString(RequestConstants.RESP_KEY_UPDATE_VNAME),
						update.optString(RequestConstants.RESP_KEY_UPDATE_DES),
						update.optString(RequestConstants.RESP_KEY_UPDATE_URL));
			}
		}
		return new ResponseResult(resultCode, extraMessage, resultData);
	}
}
