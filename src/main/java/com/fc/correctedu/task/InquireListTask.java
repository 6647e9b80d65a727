/*
 * Requests one page of inquiry forms from the "inquireList" endpoint. Each page element becomes an
 * InquireItem filled through ParseUtil.copyBean.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class InquireListTask extends APageRequestTask {

	public InquireListTask(int start) {
		// start is the paging offset handed to APageRequestTask together with the endpoint name.
		super(CorrectApplication.getInstance(), "inquireList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject obj)
			throws ActionException {
		try {
			InquireItem item = new InquireItem();
			ParseUtil.copyBean(item, obj);
			return item;
		} catch (Exception e) {
			// Any exception from copyBean is printed and rethrown as ActionException, so one bad
			// element fails the page.
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

}
