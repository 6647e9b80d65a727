/*
 * Fetches a read-only view of an inquiry from the "viewInquire" endpoint, meaning the questions
 * paired with the answers already chosen. It maps the title, description and count onto an
 * InquireItem, and wraps each answer's text in a single AnswerItem attached to its question.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.bean.QuestionItem;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InquireViewTask extends AJsonRequestTask {

	public InquireViewTask(String inquireId) {
		super(CorrectApplication.getInstance(), "viewInquire");
		setParam("id", inquireId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			InquireItem item = new InquireItem();
			item.setTitle(obj.optString("title"));
			item.setDes(obj.optString("des"));
			// optInt makes count 0 when the server omits it.
			item.setCount(obj.optInt("count"));
			
			List<QuestionItem> questions = new ArrayList<QuestionItem>();
			JSONArray ja = obj.optJSONArray("questions");
			JSONObject temp;
			// A missing or empty "questions" array skips the loop, so the item gets an empty list.
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					temp = ja.getJSONObject(i);
					QuestionItem quesiton = new QuestionItem();
					// Only the question title is read here; ids, types and option lists are not
					// part of this view.
					quesiton.setTitle(temp.optString("q_title"));
					// The chosen answer is stored as myItem, not in the option list, and it
					// carries only text from "a_title", with no id.
					AnswerItem answerItem  = new AnswerItem();
					answerItem.setText(temp.optString("a_title"));
					quesiton.setMyItem(answerItem);
					questions.add(quesiton);
				}
			}
			// The list is set after the loop, so getQuestionList() is non-null even with zero
			// questions.
			item.setQuestionList(questions);
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
