/*
 * Requests one page of leave requests from the "leaveList" endpoint and turns each element into a
 * LeaveItem. Each item carries status, times and the audit reply.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.LeaveItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class LeaveListTask extends APageRequestTask {

	public LeaveListTask(int start) {
		// start is the paging offset passed to APageRequestTask along with the endpoint name.
		super(CorrectApplication.getInstance(), "leaveList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject obj)
			throws ActionException {
		try {
			LeaveItem item = new LeaveItem();
			// Start and end times are not read in list mode; GetLeaveTask fills them for the
			// detail view.
			item.setId(obj.optString("id"));
			item.setTitle(obj.optString("title"));
			item.setContent(obj.optString("content"));
			// optInt gives status 0 when the key is missing.
			item.setStatus(obj.optInt("status"));
			item.setTime(obj.optString("time"));
			item.setReply(obj.optString("reply"));
			item.setAuditTime(obj.optString("audit_time"));
			// This reads the same "audior" key as GetLeaveTask, so list and detail show the same
			// auditor.
			item.setAuditor(obj.optString("audior"));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			// A failure on one element is rethrown as ActionException, which aborts the whole
			// page.
			throw new ActionException("解析失败");
		}
	}

}
