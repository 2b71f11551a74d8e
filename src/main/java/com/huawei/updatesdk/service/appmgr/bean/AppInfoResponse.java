package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;

/** The server's answer about the store app. */
public class AppInfoResponse extends ServerResponse {
    public AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
