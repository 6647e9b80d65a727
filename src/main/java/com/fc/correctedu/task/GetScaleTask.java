/*
 * Loads a scale (a questionnaire) by id from the "getScale" endpoint into a ScaleBean. The bean
 * holds a title, a description and a list of ScaleQuestions, each with a type, a factor id and a
 * list of AnswerItem options. Everything is read leniently, so missing arrays give empty lists
 * instead of errors.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.bean.ScaleQuestion;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetScaleTask extends AJsonRequestTask {

	public GetScaleTask(String scaleId) {
		super(CorrectApplication.getInstance(), "getScale");
		setParam("sid", scaleId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			ScaleBean scale = new ScaleBean();
			scale.setTitle(obj.optString("title"));
			scale.setDes(obj.optString("des"));
			List<ScaleQuestion> questions = new ArrayList<ScaleQuestion>();
			// optJSONArray returns null when "questions" is absent, and the guard below then
			// leaves the scale with an empty, non-null question list.
			JSONArray ja = obj.optJSONArray("questions");
			JSONObject temp;
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					// temp is reset to the question object on every outer pass. This matters
					// because the inner loop overwrites temp with answer objects.
					temp = ja.getJSONObject(i);
					ScaleQuestion quesiton = new ScaleQuestion();
					quesiton.setTitle(temp.optString("q_title"));
					quesiton.setId(temp.optString("q_id"));
					quesiton.setType(temp.optInt("ques_type"));			
					// The factor id is kept with each question, which lets answers be grouped per
					// factor later.
					quesiton.setFactorId(temp.optString("factor_id"));					
					// A new list is made per question and set even when "items" is missing, so
					// getItemList is never null for parsed questions.
					List<AnswerItem> answerItemList = new ArrayList<AnswerItem>();
					JSONArray ja1 = temp.optJSONArray("items");
					if (ja1 != null && ja1.length() > 0) {
						for (int j = 0; j < ja1.length(); j++) {
							// Reusing temp is harmless because all question fields were read
							// before this loop started.
							temp = ja1.getJSONObject(j);
							AnswerItem answerItem = new AnswerItem();
							answerItem.setId(temp.optString("item_id"));
							answerItem.setText(temp.optString("item_title"));
							answerItemList.add(answerItem);
						}
					}
					quesiton.setItemList(answerItemList);
					questions.add(quesiton);
				}
			}
			// The list is set after the loop, so an empty or missing array gives
			// scale.getQuestionList() a size of 0.
			scale.setQuestionList(questions);
			return scale;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
