/*
 * Loads one scale by id under "viewScale" and builds a ScaleBean with its title, description,
 * count, overall evaluation, each question with its answer text set as an AnswerItem, and
 * per-group evaluations. Each list comes from a JSON array that may be absent, and any parsing
 * error ends in one ActionException.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.AnswerItem;
import com.fc.correctedu.bean.EvalItem;
import com.fc.correctedu.bean.ScaleBean;
import com.fc.correctedu.bean.ScaleQuestion;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取量表内容
 */
public class ViewScaleTask extends AJsonRequestTask {

    public ViewScaleTask(String scaleId) {
        super(CorrectApplication.getInstance(), "viewScale");
        setParam("sid", scaleId);
        setParam("session", CorrectApplication.getInstance().getSession());
    }

    @Override
    protected Object parseJsonObject(Application context, JSONObject object)
            throws ActionException {
        try {
            ScaleBean result = new ScaleBean();
            // Missing scalar keys give empty strings or 0 rather than an error.
            result.setTitle(object.optString("title"));
            result.setDes(object.optString("des"));
            result.setCount(object.optInt("count"));

            EvalItem totalEval = new EvalItem();
            totalEval.result = object.optString("total_eval_result");
            result.setTotalEval(totalEval);

            List<ScaleQuestion> questions = new ArrayList<ScaleQuestion>();
            JSONArray questionsArray = object.optJSONArray("questions");
            // A missing or empty "questions" array yields an empty list; each entry contributes
            // its "q_title" and its "a_title" wrapped in an AnswerItem.
            if (questionsArray != null && questionsArray.length() > 0) {
                for (int i = 0; i < questionsArray.length(); i++) {
                    // getJSONObject throws if an entry is not an object, and the catch below
                    // discards the whole result.
                    JSONObject questionObject = questionsArray.getJSONObject(i);
                    ScaleQuestion question = new ScaleQuestion();
                    question.setTitle(questionObject.optString("q_title"));
                    AnswerItem myItem = new AnswerItem();
                    myItem.setText(questionObject.optString("a_title"));
                    question.setMyItem(myItem);
                    questions.add(question);
                }
            }
            result.setQuestionList(questions);

            List<EvalItem> groupEvalList = new ArrayList<EvalItem>();
            JSONArray groupEvalArray = object
                    .optJSONArray("group_eval_list");
            // Parsed the same way as in SubmitScaleTask: each entry gives "eval_title" and
            // "eval_result".
            if (groupEvalArray != null && groupEvalArray.length() > 0) {
                for (int i = 0; i < groupEvalArray.length(); i++) {
                    JSONObject evalObject = groupEvalArray.getJSONObject(i);
                    EvalItem evalItem = new EvalItem();
                    evalItem.title = evalObject.optString("eval_title");
                    evalItem.result = evalObject.optString("eval_result");
                    groupEvalList.add(evalItem);
                }
            }
            result.setGroupEvals(groupEvalList);

            return result;
        } catch (Exception e) {
            throw new ActionException("返回数据解析失败");
        }
    }

}
