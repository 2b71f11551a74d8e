package com.huawei.updatesdk.service.appmgr.bean;

/** The store app as the server describes it. */
public class AppInfo {
    public String signature;

    public String getSignature() {
        return signature;
    }
}
