/*
 * Uploads a report under the action "submitReport": type, session and, when a location is given,
 * latitude and longitude go as parameters, while the body is either the given bytes or a file's
 * contents. On success a ReportItem is built from the task's own fields rather than from the
 * reply.
 */
package com.fc.correctedu.task;

import android.app.Application;
import android.text.TextUtils;

import com.fc.base.task.ActionException;
import com.fc.base.util.CommonUtil;
import com.fc.correctedu.base.CorrectApplication;
import com.fc.correctedu.bean.ReportItem;
import com.renverix.client.framework.http.AJsonRequestTask;
import com.renverix.client.framework.locate.LocationBean;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 提交上报信息
 */
public class SubmitReportTask extends AJsonRequestTask {

    /**
     * type and filePath are kept to fill the ReportItem built in parseJsonObject; fileData is the
     * body when set.
     */
    private int type;
    private String filePath;
    private byte[] fileData;

    public SubmitReportTask(int type, String filePath, byte[] fileData, LocationBean locationBean) {
        super(CorrectApplication.getInstance(), "submitReport");
        this.type = type;
        this.filePath = filePath;
        this.fileData = fileData;
        setParam("session", CorrectApplication.getInstance().getSession());
        setParam("type", type);
        // Without a location, lat and lon are simply not sent.
        if (locationBean != null) {
            setParam("lat", locationBean.latitude);
            setParam("lon", locationBean.longitude);
        }
    }

    @Override
    protected Object parseJsonObject(Application app, JSONObject object) throws ActionException {
        // The reply object is not read; the id is a fresh random UUID and the time is the local
        // clock at the moment parsing runs.
        ReportItem item = new ReportItem();
        item.setId(UUID.randomUUID().toString());
        item.setType(type);
        item.setFilePath(filePath);
        item.setTime(CommonUtil.formatToTime(new Date()));
        return item;
    }

    @Override
    protected byte[] getPostData() {
        byte[] data = null;
        // fileData takes precedence over filePath, and if both are empty the body is null. For
        // example, non-null fileData with filePath "a.jpg" sends fileData and never opens the
        // file.
        if (!TextUtils.isEmpty(filePath) || fileData != null) {
            if (fileData != null) {
                data = fileData;
            } else {
                try {
                    FileInputStream fs = new FileInputStream(filePath);
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while (-1 != (len = fs.read(buffer))) {
                        outStream.write(buffer, 0, len);
                    }
                    outStream.close();
                    fs.close();
                    data = outStream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

}
