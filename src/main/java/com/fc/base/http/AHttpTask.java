/*
 * Runs one HTTP exchange as an action task. executeTask first asks preHandleRequest for a ready
 * result. If there is none, getResponse builds a client, chooses GET or POST from getPostData,
 * lets initHttpParam adjust the request and executes it, and the response then goes to
 * handleResponse. The client is kept in a field so closeConnection can shut its connection manager
 * after each network attempt and on cancellation. Subclasses supply the URL and the response
 * handling, and RetryHandler decides which I/O failures are retried.
 */
package com.fc.base.http;

import android.app.Application;

import com.fc.base.task.AActionTask;
import com.fc.base.task.ActionException;
import com.fc.base.task.ITaskExecuteMonitor;
import com.fc.base.util.CommonUtil;
import com.fc.base.util.MLog;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public abstract class AHttpTask<T> extends AActionTask<T> {
    private DefaultHttpClient client;
    public AHttpTask(Application context) {
        super(context);
    }


    public T executeTask(Application context, ITaskExecuteMonitor monitor) throws ActionException {
        // 预处理请求
        T t = preHandleRequest(context);
        // A non-null result from preHandleRequest returns at once; no request is made and no
        // connection is closed.
        if (t != null) {
            return t;
        }
        try {
            try {
                HttpResponse response = getResponse(context);
                t = handleResponse(context, response,monitor);
            } catch (Exception e) {
                // Every exception from the request or from handleResponse, an ActionException
                // included, goes through ActionException.fromException. The finally block then
                // shuts the client whatever the outcome.
                throw ActionException.fromException(e);
            }
        } finally {
            closeConnection();
        }
        return t;
    }


    /**
     * 请求并获取相应
     *
     * @return
     *
     * @throws IOException
     */
    protected final HttpResponse getResponse(Application context) throws IOException {
        // A new client is made on each call and stored in the field that closeConnection and
        // onCancelled shut down.
        client = NetworkinfoParser.getHttpConnector(context);
        client.setHttpRequestRetryHandler(new RetryHandler());
        HttpUriRequest httpRequest;
        String requestUrl = initRequestUrl();
        MLog.i("开始请求:" + requestUrl);
        byte[] data = getPostData();
        // A null or empty body selects GET; any bytes make it a POST that carries those bytes as a
        // raw entity.
        if (data == null || data.length == 0) {
            httpRequest = new HttpGet(requestUrl);
        } else {
            HttpPost post = new HttpPost(requestUrl);
            post.setEntity(new ByteArrayEntity(data));
            httpRequest = post;
        }
        // Runs after the method is chosen and before execution, so overrides can add headers or
        // parameters to the final request.
        initHttpParam(context, httpRequest);
        return client.execute(httpRequest);
    }

    // 设置请求参数
    protected void initHttpParam(Application context, HttpUriRequest httpRequest) {

    }

    /**
     * 获取请求
     *
     * @return
     */
    protected abstract String getRequestUrl();


    /**
     * 初始化请求url，可以在此定制
     *
     * @return
     */
    protected String initRequestUrl() {
        return getRequestUrl();
    }



    /**
     * 获取post data,若返回数据为空则以get形式访问
     *
     * @return
     */
    protected byte[] getPostData() {
        return null;
    }

    /**
     * 预处理
     *
     * @param context
     *            contxt
     * @return
     */
    protected T preHandleRequest(Application context) {
        return null;
    }

    protected abstract T handleResponse(Application context, HttpResponse response,ITaskExecuteMonitor monitor) throws ActionException;

    protected void closeConnection() {
        if (client != null) {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancelled() {
        // Cancelling shuts the connection manager of the client currently stored in the field.
        closeConnection();
    }

    protected long generateUniqueId() {
        // For a hashCode of 1 the shift gives 0x100000000, and the key made from getRequestUrl is
        // then ORed into it.
        int id = hashCode();
        long uid = CommonUtil.generateKey(getRequestUrl());
        // 高位为当前对象的hashcode,低位为任务地址的key
        return (long) id << 32 | uid;
    }



    private class RetryHandler implements HttpRequestRetryHandler {

        @Override
        public boolean retryRequest(
                IOException exception, int executionCount, HttpContext context) {

            boolean retry = false;
            // executionCount counts attempts that have already failed, so at most three retries
            // follow the first try, four attempts in all.
            if (executionCount <= 3) {
                // Do not retry if over max retry count,

                if (exception instanceof NoHttpResponseException) {
                    // Retry if the server dropped connection on us
                    retry = true;
                } else if (exception instanceof SSLHandshakeException) {
                    // Do not retry on SSL handshake exception
                } else {
                    HttpRequest request = (HttpRequest) context
                            .getAttribute(ExecutionContext.HTTP_REQUEST);
                    // Requests without an entity, such as GET, are retried after other I/O errors;
                    // a POST carries an entity and is not retried.
                    boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
                    if (idempotent) {
                        // Retry if the request is considered idempotent
                        retry = true;
                    }
                }
            }
            return retry;
        }
    }
}
