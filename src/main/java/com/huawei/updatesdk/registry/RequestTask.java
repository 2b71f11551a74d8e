/*
 * Runs one server request as an Android AsyncTask. doInBackground registers the task with
 * TaskTracker and calls requestWithRetry, which repeats doRequest while shouldRetry accepts the
 * returned status. doRequest builds the response bean for the request key through BeanFactory,
 * posts the request parameters with HttpClient and fills the bean from the JSON body, while
 * handleException maps thrown exceptions to status and result codes. The final bean is kept in
 * lastResponse: onPreResult sees it on the worker thread, and onPostExecute removes the task from
 * TaskTracker and delivers it to the callback on the main thread. cancelRequest disconnects the
 * HttpClient of the attempt in progress.
 */
package com.huawei.updatesdk.registry;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.logging.UpdateLog;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;
import com.huawei.updatesdk.net.HttpClient;
import com.huawei.updatesdk.util.StringCodec;
import com.huawei.updatesdk.framework.base.util.network.NetworkUtils;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.framework.client.registry.model.ResultCallback;
import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;
import com.huawei.updatesdk.task.TaskTracker;
import com.huawei.updatesdk.task.UserAgent;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

/**
 * The request goes in as TaskRequest, no progress is published, and a ServerResponse comes out;
 * the task reads its own request field rather than the varargs.
 */
public class RequestTask extends AsyncTask<TaskRequest, Void, ServerResponse> {

    /**
     * 请求内容
     */
    public TaskRequest request;
    /**
     * 请求回调
     */
    private ResultCallback callback;

    /**
     * 上次请求的结果
     */
    private ServerResponse lastResponse = null;

    /**
     * httpClient，为了可以手动取消请求
     */
    private HttpClient httpClient = null;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    /**
     * 构造
     */
    public RequestTask(TaskRequest request, ResultCallback callback) {
        this.request = request;
        this.callback = callback;
    }

    /**
     * 解析服务器返回数据为Java Bean
     */
    private ServerResponse parseResponse(String str, ServerResponse resp) {

        try {
            // fromJson fills the bean supplied by the caller, so fields set earlier, such as the
            // HTTP code, stay on it; status 0 is set only when parsing did not throw.
            resp.fromJson(new JSONObject(str));
            resp.setStatus(0);
        }
        catch (Exception e) {
            // On a parse failure the exception is only logged, and the bean is returned with the
            // status it already had.
            ErrorLogger.report(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return resp;
    }

    /**
     * 设置错误信息和错误码
     */
    private void setError(ServerResponse resp, int status, ServerResponse.ResultCode resultCode,
        Throwable t) {
        // resp is null when BeanFactory.create threw in doRequest; then nothing is set here, and
        // doRequest supplies its own status 5 fallback.
        if (resp != null) {
            resp.setStatus(status);
            resp.setResultCode(resultCode);
            resp.setMessage(t.toString());
        }
    }

    /**
     * 处理请求异常
     */
    private void handleException(ServerResponse resp, Throwable t, String params) {

        ServerResponse.ResultCode resultCode;
        // Status starts at 1, which shouldRetry retries along with 2; the branches that set 0, 5
        // or 6 end the retry loop.
        int status = 1;

        if (t instanceof ConnectException) {
            resultCode = ServerResponse.ResultCode.TIMEOUT;
            setError(resp, status, resultCode, t);
        }
        else if (t instanceof SocketTimeoutException || t instanceof ConnectTimeoutException) {
            status = 2;
            resultCode = ServerResponse.ResultCode.TIMEOUT;
            setError(resp, status, resultCode, t);
        }
        else if (t instanceof IllegalArgumentException) {
            status = 5;
            resultCode = ServerResponse.ResultCode.UNKNOWN_ERROR;
            setError(resp, status, resultCode, t);
        }
        else if (t instanceof IllegalAccessException) {
            resultCode = ServerResponse.ResultCode.SUCCESS;
            setError(resp, status, resultCode, t);
        }
        else if (t instanceof ArrayIndexOutOfBoundsException) {
            status = 6;
            resultCode = ServerResponse.ResultCode.OUT_OF_RANGE;
            setError(resp, status, resultCode, t);
        }
        else if (t instanceof InterruptedException || t instanceof InterruptedIOException) {
            // An interruption gets status 0 with CANCELLED, which shouldRetry never retries.
            setError(resp, 0, ServerResponse.ResultCode.CANCELLED, t);
            UpdateLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        else if (t instanceof IOException) {
            // This branch must stay after the ConnectException, SocketTimeoutException and
            // InterruptedIOException checks, because all three are IOException subclasses and
            // would otherwise land here.
            resultCode = ServerResponse.ResultCode.IO_ERROR;
            setError(resp, status, resultCode, t);
        }
        else if (resp != null) {
            // Any other throwable keeps the bean's status and code and only records the message.
            resp.setMessage(t.toString());
        }

        // The log text combines the exception class, the request parameters, the request key and
        // the current retry count; params is still null when the failure happened before getParams
        // was read.
        String temp = StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern()
            + t.getClass().getName() + StringDecoder._se_v1("").intern() + params
            + StringDecoder._se_v1("").intern() + request.getKey()
            + StringDecoder._se_v1("").intern() + retryCount;
        final String tag = StringDecoder._se_v1("").intern();
        ErrorLogger.report(tag, temp, t);
        UpdateLog.error(tag, StringDecoder._se_v1("").intern() + temp);
    }

    /**
     * 服务器返回数据错误检查
     */
    private boolean isInvalidBody(String body) {
        // TextUtils.isEmpty covers both null and the empty string, so a missing body also counts
        // as invalid.
        return (TextUtils.isEmpty(body) || !StringCodec.isBracketed(body));
    }

    /**
     * 请求回调
     */
    private void deliverResult(ServerResponse response) {

        // A cancelled task, or one without a callback, delivers nothing.
        if (isCancelled() || null == callback) {
            return;
        }

        // A null response is replaced by a fresh bean of the key's type, or by a plain
        // ServerResponse with UNKNOWN_ERROR if construction fails; both get status 1.
        if (null == response) {
            final String TAG = StringDecoder._se_v1("").intern();

            ErrorLogger.debug(TAG, StringDecoder._se_v1("").intern());
            try {
                response = BeanFactory.create(request.getKey());
            }
            catch (InstantiationException | IllegalAccessException e) {
                ErrorLogger.report(TAG, StringDecoder._se_v1("").intern() + request.getKey(), e);
            }

            ServerResponse.ResultCode resultCode;
            if (response == null) {
                response = new ServerResponse();
                resultCode = ServerResponse.ResultCode.UNKNOWN_ERROR;
            }
            else {
                resultCode = ServerResponse.ResultCode.SUCCESS;
            }

            response.setResultCode(resultCode);
            response.setStatus(1);
        }

        callback.onResult(request, response);
    }

    private void logEmptyResponse(String str) {
        boolean isEmpty = TextUtils.isEmpty(str);
        // Picks one of two messages, depending on whether the body was empty or only failed the
        // bracket check.
        UpdateLog.error(StringDecoder._se_v1("").intern(),
            (isEmpty ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern()));
    }

    /**
     * 判断是否进行重试
     */
    private boolean shouldRetry(ServerResponse response) {
        if (isCancelled()) {
            return false;
        }

        // Only statuses 1 and 2 are retried: doRequest sets 1 for 5xx replies and for empty or
        // unbracketed bodies, and handleException sets them for connection errors, timeouts and IO
        // errors.
        if (response.getStatus() == 1 || response.getStatus() == 2) {
            // 按自增前的次数判断是否超限
            int previousCount = retryCount++;
            final String tag = StringDecoder._se_v1("").intern();
            final String separator = StringDecoder._se_v1("").intern();

            if (previousCount >= 3) {
                ErrorLogger.report(tag,
                    StringDecoder._se_v1("").intern() + retryCount + separator + response.getStatus());
                return false;
            }

            ErrorLogger.report(tag,
                StringDecoder._se_v1("").intern() + retryCount + separator + response.getStatus());
            return true;
        }
        else {
            return false;
        }
    }

    private String getDeviceId() {
        String udi = UserAgent.getUserAgent();
        // Falls back to a fixed value when UserAgent.getUserAgent() returns null or empty.
        if (TextUtils.isEmpty(udi)) {
            udi = StringDecoder._se_v1("").intern();
        }
        return udi;
    }

    /**
     * 上次请求回调
     */
    private void deliverLastResult() {
        // lastResponse is null only if requestWithRetry did not complete; deliverResult then
        // builds a status 1 placeholder.
        deliverResult(lastResponse);
    }

    /**
     * 发起请求并解析响应
     */
    public ServerResponse doRequest() {
        final String urlSeparator = StringDecoder._se_v1("").intern();
        final String paramsSeparator = StringDecoder._se_v1("").intern();
        final String tag = StringDecoder._se_v1("").intern();
        ServerResponse resp = null;
        String params = null;

        try {

            // The bean type comes from the request key; if creation throws, resp stays null and
            // the fallback after the catch supplies one.
            resp = BeanFactory.create(request.getKey());

            // No network gives status 3 with NO_NETWORK and no HTTP call, and shouldRetry does not
            // retry status 3.
            if (!NetworkUtils.isNetworkAvailable(ContextHolder.getInstance().getContext())) {
                resp.setStatus(3);
                resp.setResultCode(ServerResponse.ResultCode.NO_NETWORK);
                return resp;
            }

            final String url = request.getUrl();
            params = request.getParams();
            ErrorLogger.report(tag, StringDecoder._se_v1("").intern() + request.getKey() + paramsSeparator
                + params + urlSeparator + url);

            HttpClient client = new HttpClient();
            // Stored in the field before posting so that cancelRequest can disconnect this
            // attempt.
            httpClient = client;

            final String contentType = StringDecoder._se_v1("").intern();
            HttpClient.HttpResult httpResult = client.post(url, params, contentType,
                getDeviceId(), ContextHolder.getInstance().getContext());
            String str = httpResult.getContent();

            resp.setHttpCode(httpResult.getCode());

            //  服务器返回信息
            UpdateLog.info(tag, StringDecoder._se_v1("").intern() + resp.getMessage());

            // Integer division groups the codes, for example 503 / 100 = 5, so any 500 to 599
            // reply gets status 1 and is retried without its body being read.
            if (httpResult.getCode() / 100 == 5) {
                resp.setStatus(1);
                return resp;
            }

            if (isInvalidBody(str)) {
                resp.setStatus(1);
                resp.setResultCode(ServerResponse.ResultCode.EMPTY_RESPONSE);
                logEmptyResponse(str);
                return resp;
            }

            // parseResponse returns the same bean it was given.
            resp = parseResponse(str, resp);

            ErrorLogger.report(tag, StringDecoder._se_v1("").intern() + request.getKey() + paramsSeparator
                + params + urlSeparator + url + StringDecoder._se_v1("").intern() + resp.toJson());
        }
        catch (Throwable t) {
            // Catching Throwable sends errors as well as exceptions to handleException instead of
            // letting them escape doInBackground.
            handleException(resp, t, params);
        }

        if (resp == null) {
            resp = new ServerResponse();

            resp.setStatus(5);
            resp.setResultCode(ServerResponse.ResultCode.UNKNOWN_ERROR);
        }

        return resp;
    }

    /**
     * 执行请求
     */
    @Override
    public ServerResponse doInBackground(TaskRequest... params) {
        ErrorLogger.report(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + request.getKey());

        // Registered here and removed again in onPostExecute.
        TaskTracker.addTask(this);

        ServerResponse responseBean = requestWithRetry();

        if (callback != null) {
            // onPreResult runs on the worker thread, before onPostExecute hands the result to the
            // main thread.
            callback.onPreResult(request, responseBean);
        }

        return responseBean;
    }

    /**
     * 请求结束通知主线程执行回调
     */
    @Override
    public void onPostExecute(ServerResponse responseBean) {
        ErrorLogger.report(StringDecoder._se_v1("").intern(),
            StringDecoder._se_v1("").intern() + request.getKey());
        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so this
        // removal and delivery happen only for tasks that completed.
        TaskTracker.getTasks().remove(this);
        // Delivers lastResponse rather than the parameter; both refer to the bean that
        // requestWithRetry returned.
        deliverLastResult();

    }

    /**
     * 使用线程池执行请求
     */
    public final void runOn(Executor exec) {
        // executeOnExecutor lets the caller choose the thread pool instead of the default executor
        // that execute() uses.
        executeOnExecutor(exec, request);
    }

    /**
     * 取消HTTP请求
     */
    public void cancelRequest() {
        // Only the client of the attempt in progress is disconnected; a later retry creates a new
        // client, and with no attempt in progress nothing happens.
        if (httpClient != null) {
            httpClient.disconnect();
            httpClient = null;
        }
    }

    /**
     * 请求，失败重试
     */
    public final ServerResponse requestWithRetry() {
        ServerResponse responseBean = null;
        do {
            // responseBean is null on the first pass, so this log line appears only before a
            // retry.
            if (retryCount > 0 && responseBean != null) {
                ErrorLogger.report(StringDecoder._se_v1("").intern(),
                    (StringDecoder._se_v1("").intern() + responseBean.getStatus()
                        + StringDecoder._se_v1("").intern() + retryCount));
            }

            responseBean = doRequest();
        }
        while (shouldRetry(responseBean));

        // Kept for onPostExecute, which delivers it through deliverLastResult.
        lastResponse = responseBean;

        return responseBean;
    }
}
