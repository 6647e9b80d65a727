/*
 * Loads one page of courses through the paged "courseList" request, sending the session, "clsid"
 * and "status", and maps each JSON element to a CourseItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

public class CourseListTask extends APageRequestTask {

	public CourseListTask(int start, String cId,String status) {
		super(CorrectApplication.getInstance(), "courseList", start);
		setParam("session", CorrectApplication.getInstance().getSession());
		setParam("clsid", cId);
		setParam("status", status);
	}

	@Override
	protected Object parseElement(Application context, JSONObject json) throws ActionException {
		try{
			CourseItem item = new CourseItem();
			// Only six fields are read. A missing key does not cause an error: optString gives an
			// empty string, optInt gives 0 and optDouble gives NaN.
			item.setId(json.optString("id"));
			item.setCname(json.optString("cname"));
			item.setPic_url(json.optString("pic_url"));
			item.setUser_status(json.optInt("user_status"));
			item.setCourse_sname(json.optString("course_sname"));
			item.setExam_score(json.optDouble("exam_score"));
			return item;
		}catch(Exception e){
			e.printStackTrace();
			throw new ActionException("解析失败");
		}
	}

	
}
