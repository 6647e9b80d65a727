/*
 * Submits an exam's answers under the action "submitExam": the session and exam id go as
 * parameters, the answer text goes as the request body in UTF-8, and the reply is read into an
 * ExamResult.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ExamResult;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交测试试卷
 */
public class SubmitExamTask extends AJsonRequestTask {

    /**
     * Answer payload kept until getPostData encodes it.
     */
    private String postData;

    public SubmitExamTask(String cid, String postData) {
        super(CorrectApplication.getInstance(), "submitExam");
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("cid", cid);
        this.postData = postData;
    }

    @Override
    protected Object parseJsonObject(Application app, JSONObject object)
            throws ActionException {
        ExamResult result = new ExamResult();
        // getInt and getDouble throw JSONException when "exam_code" or "score" is missing or not
        // numeric, and that is turned into an ActionException.
        try {
            result.setExamCode(object.getInt("exam_code"));
            result.setScore(object.getDouble("score"));
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ActionException("获取考试结果失败");
        }
    }

    @Override
    protected byte[] getPostData() {
        byte[] data = null;
        try {
            // Java requires every platform to support UTF-8, so the catch is not expected to run;
            // if it did, null would be returned.
            data = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }
}
