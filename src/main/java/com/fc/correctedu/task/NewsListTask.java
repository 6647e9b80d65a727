/*
 * Requests one page of news in a folder from the "newsList" endpoint. Each element becomes a
 * NewsItem with id, title, publish time, picture URL and creator, but no body.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NewsItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class NewsListTask extends APageRequestTask {

	public NewsListTask(int start, String folderId) {
		// start is the paging offset given to APageRequestTask.
		super(CorrectApplication.getInstance(), "newsList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
		// The folder id is sent as "folderid" to choose which news list is returned.
		setParam("folderid", folderId);
	}

	@Override
	protected Object parseElement(Application context, JSONObject obj)
			throws ActionException {
		try {
			NewsItem item = new NewsItem();
			item.setId(obj.optString("id"));
			item.setTitle(obj.optString("title"));
			item.setPublishTime(obj.optString("publish_time"));
			// Missing "pic_url" gives an empty string, so views must handle a blank image URL.
			item.setPicUrl(obj.optString("pic_url"));
			item.setCreator(obj.optString("creator"));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			// Any element failure aborts the page with ActionException.
			throw new ActionException("解析失败");
		}
	}

}
