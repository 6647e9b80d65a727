/*
 * Fetches a recommended course from the "recommandCourse" endpoint using only the session, and
 * maps the response onto a CourseItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class GetRecommandCourseTask extends AJsonRequestTask {

	public GetRecommandCourseTask() {
		super(CorrectApplication.getInstance(), "recommandCourse");
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			// Only id, cname, pic_url, user_status and course_sname are read, so other CourseItem
			// fields stay unset, unlike the fuller mapping in GetCourseTask.
			CourseItem item = new CourseItem();
			item.setId(obj.optString("id"));
			item.setCname(obj.optString("cname"));
			item.setPic_url(obj.optString("pic_url"));
			// optInt yields 0 for a missing "user_status".
			item.setUser_status(obj.optInt("user_status"));
			item.setCourse_sname(obj.optString("course_sname"));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
			throw new ActionException("课程数据解析失败");
		}
	}

}
