/*
 * The constructor adds the start offset, and the final parseJsonObject turns each data object into
 * a PageData, handing each list element to parseElement. A code-0 reply whose data is an object
 * therefore carries one PageData.
 */
package com.renverix.client.framework.page;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.util.RequestConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分页请求: sends start; the reply data {"start","size","total","list"} becomes a PageData
 * whose list holds parseElement of each element.
 */
public abstract class APageRequestTask extends AJsonRequestTask {

	public APageRequestTask(Application context, String action, int start) {
		super(context, action);
		// The offset of the first wanted item; PageInfo.createNext gives start + size for the page
		// after.
		setParam(RequestConstants.REQ_KEY_PAGE_START, start);
	}

	protected abstract Object parseElement(Application context, JSONObject obj) throws ActionException;

	@Override
	protected final Object parseJsonObject(Application context, JSONObject obj) throws ActionException {
		// optInt turns a missing field into 0, so a missing total becomes 0 rather than -1 and
		// PageInfo.hasNext() then reports no further page.
		PageInfo pageInfo = new PageInfo(obj.optInt(RequestConstants.RESP_KEY_PAGE_START),
				obj.optInt(RequestConstants.RESP_KEY_PAGE_SIZE), obj.optInt(RequestConstants.RESP_KEY_PAGE_TOTAL));
		List<Object> dataList = new ArrayList<Object>();
		JSONArray list = obj.optJSONArray(RequestConstants.RESP_KEY_PAGE_LIST);
		// A missing list yields an empty dataList; an element that is not an object reaches
		// parseElement as null.
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				dataList.add(parseElement(context, list.optJSONObject(i)));
			}
		}
		return new PageData(pageInfo, dataList);
	}
}
