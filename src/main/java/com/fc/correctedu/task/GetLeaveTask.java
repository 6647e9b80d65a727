/*
 * Retrieves one leave request by id from the "getLeave" endpoint and fills a LeaveItem. It reads
 * the title, content, status and leave period, the submission time, and the audit reply, time and
 * auditor.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.LeaveItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class GetLeaveTask extends AJsonRequestTask {

	public GetLeaveTask(String leaveId) {
		super(CorrectApplication.getInstance(), "getLeave");
		setParam("id", leaveId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			LeaveItem item = new LeaveItem();
			item.setId(obj.optString("id"));
			item.setTitle(obj.optString("title"));
			item.setContent(obj.optString("content"));
			// The status is an integer code, and optInt makes it 0 when absent.
			item.setStatus(obj.optInt("status"));
			// The start and end times are kept as the raw strings the server sends; no date
			// parsing happens here.
			item.setStartTime(obj.optString("start_time"));
			item.setEndTime(obj.optString("end_time"));
			item.setTime(obj.optString("time"));
			item.setReply(obj.optString("reply"));
			item.setAuditTime(obj.optString("audit_time"));
			// The auditor is read from the key "audior", the same key LeaveListTask uses, so the
			// two stay consistent.
			item.setAuditor(obj.optString("audior"));
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
