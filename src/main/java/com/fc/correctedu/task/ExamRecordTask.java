/*
 * Loads one page of exam records through the paged "examRecord" request with the session. Each
 * entry reuses CourseItem and also sets pass_score beside exam_score.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class ExamRecordTask extends APageRequestTask {

	public ExamRecordTask(int start) {
		super(CorrectApplication.getInstance(),"examRecord",start);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseElement(Application context, JSONObject json) throws ActionException {
		try {
			CourseItem item = new CourseItem();
			item.setId(json.optString("id"));
			item.setCname(json.optString("cname"));
			item.setCourse_sname(json.optString("course_sname"));
			item.setPic_url(json.optString("pic_url"));
			item.setUser_status(json.optInt("user_status"));
			// A missing score key gives NaN from optDouble, and NaN is stored rather than null, so
			// a null check alone does not detect it.
			item.setExam_score(json.optDouble("exam_score"));
			item.setPass_score(json.optDouble("pass_score"));
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}

	}

	
}
