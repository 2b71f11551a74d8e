package com.huawei.updatesdk.framework.client.registry.model;

/** Receives a server reply: first on the request's thread, then on the main thread. */
public interface ResultCallback {
    void onPreResult(TaskRequest request, ServerResponse response);

    void onResult(TaskRequest request, ServerResponse response);
}
