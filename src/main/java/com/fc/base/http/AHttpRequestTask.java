/*
 * Turns a successful HTTP response into a result. Any status other than 200 aborts with an
 * ActionException. Otherwise the whole body is read into a byte array and passed to
 * handleResultData, which subclasses implement.
 */
package com.fc.base.http;

import android.app.Application;

import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public abstract class AHttpRequestTask<T> extends AHttpTask<T> {
    public AHttpRequestTask(Application context) {
        super(context);
    }

    protected T handleResponse(Application context, HttpResponse response, ITaskExecuteMonitor monitor) throws ActionException {
        // 如果是200,则继续执行，否则中断
        if (response.getStatusLine().getStatusCode() == 200) {// ok

        } else {
            throw new ActionException("连接失败");
        }
        byte[] responseData = getResponseData(response);
        return handleResultData(context, responseData);
    }

    private byte[] getResponseData(HttpResponse response) throws ActionException {
        HttpEntity entity = response.getEntity();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A response without an entity yields an empty array rather than null. The body is copied
        // in 8192-byte chunks, and read errors become an ActionException through fromException.
        if (entity != null) {
            try {
                InputStream is = entity.getContent();
                BufferedInputStream bis = new BufferedInputStream(is, 8192);
                int len = -1;
                byte[] buffer = new byte[8192];
                while ((len = bis.read(buffer, 0, buffer.length)) != -1) {
                    bos.write(buffer, 0, len);
                }
            } catch (Exception e) {
                throw ActionException.fromException(e);
            }
        }
        return bos.toByteArray();
    }



    protected abstract T handleResultData(Application context, byte[] data) throws ActionException;
}
