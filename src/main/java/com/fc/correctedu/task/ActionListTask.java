/*
 * Loads one page of activities through the paged "actionList" request from the given start value.
 * Each JSON element becomes an ActionItem through ParseUtil.copyBean.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ActionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class ActionListTask extends APageRequestTask {

	public ActionListTask(int start) {
		super(CorrectApplication.getInstance(), "actionList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject json) throws ActionException {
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
