/*
 * Fetches the course class list entry from the "courseClass" endpoint using the current session,
 * and maps each response object onto a CourseClassItem with its id, name, pid and seq.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseClassItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class GetCourseClassTask extends AJsonRequestTask {

	public GetCourseClassTask() {
		super(CorrectApplication.getInstance(), "courseClass");
		// The session is read from the application singleton when the task is built, so the
		// request carries the session that existed at that moment.
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		CourseClassItem bean = new CourseClassItem();
		try {
			// The optString and optInt calls return an empty string or 0 for missing keys, so a
			// partial object still yields an item.
			bean.setClsId(obj.optString("id"));
			bean.setName(obj.optString("name"));
			bean.setPid(obj.optString("pid"));
			bean.setSeq(obj.optInt("seq"));
			return bean;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ActionException("解析课程类型失败");
		}
	}

}
