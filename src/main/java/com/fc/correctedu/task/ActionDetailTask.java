/*
 * Fetches one activity by id through the "getAction" request, sending the current session, and
 * copies the returned JSON object into a new ActionItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ActionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

/**
 * 活动详情
 */
public class ActionDetailTask extends AJsonRequestTask {

	public ActionDetailTask(String actionId){
		super(CorrectApplication.getInstance(), "getAction");
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("id", actionId);
	}
	
	@Override
	protected Object parseJsonObject(Application context, JSONObject json) throws ActionException {
		try{
			ActionItem item = new ActionItem();
			ParseUtil.copyBean(item, json);
			return item;
		}catch(Exception e){
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

}
