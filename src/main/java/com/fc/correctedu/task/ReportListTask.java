/*
 * Requests one page of report records under the action name "reportList", sending the session held
 * by CorrectApplication and a sort order, and turns each JSON object passed to parseElement into a
 * ReportItem.
 */
package com.fc.correctedu.task;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ReportItem;
import com.fc.correctedu.util.ParseUtil;
import com.renverix.client.framework.page.APageRequestTask;

import org.json.JSONObject;

/**
 * 获取上报记录列表
 */
public class ReportListTask extends APageRequestTask {

    public ReportListTask(int page, String order) {
        super(CorrectApplication.getInstance(), "reportList", page);
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("order", order);
    }

    @Override
    protected Object parseElement(Application app, JSONObject object) throws ActionException {
        // Any failure while copying fields into the ReportItem is logged and rethrown as an
        // ActionException with a fixed message, so callers see one error type.
        try {
            ReportItem item = new ReportItem();
            ParseUtil.copyBean(item, object);
            return item;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ActionException("解析失败");
        }
    }
}
