package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;

/** The server's answer to an update check: the newer version, or none. */
public class CheckUpdateResponse extends ServerResponse {
    public UpgradeInfo upgradeInfo;

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }
}
