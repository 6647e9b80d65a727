/*
 * Requests one page of the user's action records under "userActionList", sending only the session,
 * and turns each JSON object passed to parseElement into a UserActionItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.UserActionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

/**
 * 获取行为事件记录列表
 */
public class UserActionListTask extends APageRequestTask {

	/**
	 * Unlike the report and scale lists, no order parameter is sent.
	 */
	public UserActionListTask(int page) {
		super(CorrectApplication.getInstance(), "userActionList", page);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application app, JSONObject object) throws ActionException {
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

}
