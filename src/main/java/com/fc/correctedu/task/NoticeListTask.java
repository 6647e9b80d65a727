/*
 * Requests one page of notices from the "noticeList" endpoint. It maps each element to a
 * NoticeItem with id, title, content and publish time.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.NoticeItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class NoticeListTask extends APageRequestTask {

	public NoticeListTask(int start) {
		// start is the paging offset passed to APageRequestTask with the endpoint name.
		super(CorrectApplication.getInstance(), "noticeList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject obj)
			throws ActionException {
		try {
			NoticeItem item = new NoticeItem();
			item.setId(obj.optString("id"));
			item.setTitle(obj.optString("title"));
			// Unlike news, the list entries already carry the full "content", so no separate
			// detail task is used here.
			item.setContent(obj.optString("content"));
			item.setPublishTime(obj.optString("publish_time"));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse failure in one notice is rethrown as ActionException and fails the whole
			// page.
			throw new ActionException("解析失败");
		}
	}

}
