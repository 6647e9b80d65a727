/*
 * Loads an inquiry form by id from the "getInquire" endpoint. The top-level fields are handed to
 * ParseUtil.copyBean, and the questions are built by hand into QuestionItems with AnswerItem
 * options. The result is an InquireItem whose question list is always set, and it is empty when
 * the server sends none.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.InquireItem;
import com.fc.correctedu.bean.QuestionItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InquireGetTask extends AJsonRequestTask {

	public InquireGetTask(String inquireId) {
		super(CorrectApplication.getInstance(), "getInquire");
		setParam("id", inquireId);
		setParam("session", CorrectApplication.getInstance().getSession());
	}

	@Override
	protected Object parseJsonObject(Application context, JSONObject obj)
			throws ActionException {
		try {
			InquireItem item = new InquireItem();
			// The whole response object is passed to copyBean before the question list is built,
			// so setQuestionList at the end runs after anything copyBean writes to item.
			ParseUtil.copyBean(item, obj);
			
			List<QuestionItem> questions = new ArrayList<QuestionItem>();
			JSONArray ja = obj.optJSONArray("questions");
			JSONObject temp;
			if (ja != null && ja.length() > 0) {
				for (int i = 0; i < ja.length(); i++) {
					temp = ja.getJSONObject(i);
					// The explicit setters run first and copyBean runs after them with the same
					// JSON object, so any question field copyBean also writes ends up with
					// copyBean's value.
					QuestionItem quesiton = new QuestionItem();
					quesiton.setTitle(temp.optString("q_title"));
					quesiton.setId(temp.optString("q_id"));
					quesiton.setType(temp.optInt("ques_type"));	
					ParseUtil.copyBean(quesiton, temp);
					// Each question gets its own answer list, which is attached even when "items"
					// is missing or empty.
					List<AnswerItem> answerItemList = new ArrayList<AnswerItem>();
					JSONArray ja1 = temp.optJSONArray("items");
					if (ja1 != null && ja1.length() > 0) {
						for (int j = 0; j < ja1.length(); j++) {
							// temp now points at an answer object. The outer loop resets it at the
							// start of each pass, and no more question fields are read after this
							// point.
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
			// A missing "questions" key yields an empty list here, not null.
			item.setQuestionList(questions);
			return item;
		} catch (Exception e) {
			throw new ActionException("返回数据解析失败");
		}
	}

}
