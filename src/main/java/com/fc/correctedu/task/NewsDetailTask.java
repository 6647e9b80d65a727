/*
 * Fetches one news article by id from the "newsDetail" endpoint. It fills a NewsItem with the
 * title, publish time, creator and full content.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NewsItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class NewsDetailTask extends AJsonRequestTask {

	public NewsDetailTask(String newsId) {
		super(CorrectApplication.getInstance(), "newsDetail");
		// The article id is sent under the generic key "id".
		setParam("id", newsId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			NewsItem item = new NewsItem();
			item.setId(obj.optString("id"));
			item.setTitle(obj.optString("title"));
			// The publish time stays as the server's raw string.
			item.setPublishTime(obj.optString("publish_time"));
			item.setCreator(obj.optString("creator"));
			// Only the detail call reads "content"; NewsListTask reads "pic_url" instead.
			item.setContent(obj.optString("content"));
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
