package com.huawei.updatesdk.service.appmgr.bean;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;

/** Asks the store server for the store app's signature. */
public class AppInfoRequest extends TaskRequest {
    public String serviceCountry;

    public AppInfoRequest(String serviceCountry) {
        this.method = H7520b0b0._se_v1("").intern();
        this.serviceCountry = serviceCountry;
    }
}
