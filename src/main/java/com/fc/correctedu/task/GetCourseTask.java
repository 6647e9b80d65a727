/*
 * Loads one course by id from the "getCourse" endpoint and copies its fields into a CourseItem.
 * The fields are display names, type, the picture and video URLs, the user's status, the score, a
 * memo and action info. Every field is read leniently, so missing keys become defaults rather than
 * errors.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.CourseItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import org.json.JSONObject;

public class GetCourseTask extends AJsonRequestTask {

	public GetCourseTask(String courseId) {
		super(CorrectApplication.getInstance(), "getCourse");
		// The caller's course id is sent as "cid", the key the server expects.
		setParam("cid", courseId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			CourseItem item = new CourseItem();
			item.setId(obj.optString("id"));
			item.setCname(obj.optString("cname"));
			// optInt gives 0 when "ctype" or "user_status" is absent or not numeric.
			item.setCtype(obj.optInt("ctype"));
			item.setCourse_bname(obj.optString("course_bname"));
			item.setCourse_sname(obj.optString("course_sname"));
			item.setPic_url(obj.optString("pic_url"));
			item.setUser_status(obj.optInt("user_status"));
			// optDouble returns NaN, not 0, when "score" is missing, so consumers should check
			// before formatting or comparing.
			item.setScore(obj.optDouble("score"));
			item.setVideo_url(obj.optString("video_url"));
			item.setMemo(obj.optString("memo"));
			// The key "snapshot_url" feeds setVideoSnapshot, so the JSON key and the setter name
			// differ.
			item.setVideoSnapshot(obj.optString("snapshot_url"));
			item.setAction_info(obj.optString("action_info"));
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
