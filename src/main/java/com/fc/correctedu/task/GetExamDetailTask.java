/*
 * Downloads an exam for a course from the "exam" endpoint and builds an ExamItem holding a list of
 * QuestionItems, each with its own list of AnswerItems. The exam header fields are read leniently.
 * The question array and every field inside it are read with strict getters, so any malformed
 * question fails the whole parse.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.ExamItem;
import com.fc.correctedu.bean.QuestionItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetExamDetailTask extends AJsonRequestTask {

	public GetExamDetailTask(String cid) {
		super(CorrectApplication.getInstance(), "exam");
		setParam("session", CorrectApplication.getInstance().getSession());
		// The course id goes out as "cid"; the server looks up the exam by course, not by exam id.
		setParam("cid", cid);
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			ExamItem exam = new ExamItem();
			exam.setDes(obj.optString("des"));
			exam.setId(obj.optString("exam_id"));
			exam.setPassScore(obj.optString("pass_score"));
			exam.setTitle(obj.optString("exam_title"));
			exam.setTotalScore(obj.optString("total_score"));
			// getJSONArray throws when "questions" is missing or not an array, so unlike the
			// header fields this key is mandatory.
			JSONArray quesArray = obj.getJSONArray("questions");
			List<QuestionItem> itemList = new ArrayList<QuestionItem>();
			// The empty list is attached before the loop and filled in place, so the exam and the
			// loop share the same list.
			exam.setItemList(itemList);
			for (int i = 0; i < quesArray.length(); i++) {
				JSONObject quesItem = quesArray.getJSONObject(i);
				QuestionItem question = new QuestionItem();
				// getString, getDouble and getInt throw on a missing or mistyped key, so one bad
				// question discards the whole exam.
				question.setId(quesItem.getString("q_id"));
				question.setScore(quesItem.getDouble("score"));
				question.setTitle(quesItem.getString("q_title"));
				question.setType(quesItem.getInt("ques_type"));
				// "items" is mandatory for every question; an empty array yields a question with
				// an empty answer list.
				JSONArray answerArray = quesItem.getJSONArray("items");
				List<AnswerItem> answerItemList = new ArrayList<AnswerItem>();
				question.setItemList(answerItemList);
				for (int j = 0; j < answerArray.length(); j++) {
					JSONObject answerItem = answerArray.getJSONObject(j);
					AnswerItem item = new AnswerItem();
					item.setId(answerItem.getString("item_id"));
					item.setText(answerItem.getString("item_title"));
					answerItemList.add(item);
				}
				itemList.add(question);
			}
			return exam;
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ActionException("试卷解析失败!");
		}
	}

}
