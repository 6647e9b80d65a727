/*
 * Fetches one user action by id under the action "getUserAction" and copies the reply's fields
 * into a UserActionItem through ParseUtil.copyBean.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 获取具体的行为事件
 */
public class UserActionGetTask extends AJsonRequestTask {

	public UserActionGetTask(String actionId) {
		super(CorrectApplication.getInstance(), "getUserAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("id", actionId);
	}

	@Override
	protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
		// Any exception from the copy is logged and rethrown as an ActionException with a fixed
		// message, so the caller gets no partial item.
		try {
			UserActionItem item = new UserActionItem();
			ParseUtil.copyBean(item, object);
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

}
