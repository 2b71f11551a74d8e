package com.huawei.updatesdk.service.appmgr.bean;

/** The reply registered for the update-check method. */
public class AppUpgradeResponse extends CheckUpdateResponse {
}
