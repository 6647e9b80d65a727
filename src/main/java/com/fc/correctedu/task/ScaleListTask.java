/*
 * Requests one page of scales under the action name "scaleList", sending the session and a sort
 * order, and maps each JSON object passed to parseElement onto a ScaleBean field by field.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ScaleBean;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

/**
 * 获取量表列表
 */
public class ScaleListTask extends APageRequestTask {

    public ScaleListTask(int page, String order) {
        super(CorrectApplication.getInstance(), "scaleList", page);
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("order", order);
    }

    @Override
    protected Object parseElement(Application app, JSONObject object)
            throws ActionException {
        // optString and optInt do not throw on missing keys; they yield an empty string or 0, so a
        // partial object still produces a ScaleBean.
        try {
            ScaleBean scale = new ScaleBean();
            scale.setId(object.optString("id"));
            scale.setTitle(object.optString("title"));
            scale.setCount(object.optInt("count"));
            scale.setStatus(object.optInt("status"));
            return scale;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ActionException("解析失败");
        }
    }
}
