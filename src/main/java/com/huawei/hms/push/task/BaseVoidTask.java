package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.ResultCallback;

/** A push call to HMS Core whose reply carries no value. */
public abstract class BaseVoidTask {
    private final String uri;
    private final String json;
    private final String transactionId;

    public BaseVoidTask(String uri, String json, String transactionId) {
        this.uri = uri;
        this.json = json;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public abstract void doExecute(PushClient client, ResponseErrorCode responseErrorCode, String body,
        ResultCallback<Void> callback);

    public int getApiLevel() {
        return 1;
    }

    public int getMinApkVersion() {
        return 0;
    }
}
