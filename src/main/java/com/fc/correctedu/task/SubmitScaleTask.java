/*
 * Submits scale answers under the action "submitScale", sending the session and scale id as
 * parameters and the answer text as a UTF-8 body. The reply is read into a ScaleBean holding only
 * evaluations: one overall result and a list of per-group titles and results.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.EvalItem;
import com.fc.correctedu.bean.ScaleBean;
import com.renverix.client.framework.http.AJsonRequestTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交量表测试答案
 */
public class SubmitScaleTask extends AJsonRequestTask {

    /**
     * Answer payload, encoded only when getPostData runs.
     */
    private String postData;

    public SubmitScaleTask(String scaleId, String postData) {
        super(CorrectApplication.getInstance(), "submitScale");
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("sid", scaleId);
        this.postData = postData;
    }

    @Override
    protected Object parseJsonObject(Application context, JSONObject object)
            throws ActionException {
        try {
            ScaleBean result = new ScaleBean();

            EvalItem totalEval = new EvalItem();
            totalEval.result = object.optString("total_eval_result");
            result.setTotalEval(totalEval);

            List<EvalItem> groupEvalList = new ArrayList<EvalItem>();
            JSONArray groupEvalArray = object
                    .optJSONArray("group_eval_list");
            // A missing or empty "group_eval_list" leaves an empty list rather than null, so
            // callers can iterate the group evaluations directly.
            if (groupEvalArray != null && groupEvalArray.length() > 0) {
                for (int i = 0; i < groupEvalArray.length(); i++) {
                    // getJSONObject throws if an entry is not an object; the outer catch turns
                    // that into an ActionException, dropping the whole result.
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

    @Override
    protected byte[] getPostData() {
        byte[] data = null;
        try {
            // Same encoding as SubmitExamTask: null is returned only if UTF-8 were unavailable.
            data = postData.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

}
