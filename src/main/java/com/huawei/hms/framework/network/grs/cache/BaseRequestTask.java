package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsParams;

import java.util.concurrent.Callable;

/** One request to one GRS server URL. */
public class BaseRequestTask {
    private final String url;
    private final int retry;
    private final RequestCallback callback;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo grsBaseInfo;
    private final GrsParams params;

    public BaseRequestTask(String url, int retry, RequestCallback callback, Context context, String serviceName,
        GrsBaseInfo grsBaseInfo, GrsParams params) {
        this.url = url;
        this.retry = retry;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.grsBaseInfo = grsBaseInfo;
        this.params = params;
    }

    /** The request to run: one with the body from the parameters when there are any, else a plain one. */
    public Callable<GrsResponse> createRequest() {
        if (params != null) {
            return new BodyRequestTask(url, retry, callback, context, serviceName, grsBaseInfo, params);
        }
        return new PlainRequestTask(url, retry, callback, context, serviceName, grsBaseInfo);
    }

    public String getUrl() {
        return url;
    }

    public int getRetry() {
        return retry;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsParams getParams() {
        return params;
    }
}
