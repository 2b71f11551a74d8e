package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;

/** Result of an update check. */
public interface CheckUpdateListener {
    void onCheckFailed(int responseCode);

    void onNoUpdate(int responseCode);

    void onUpdateAvailable(UpgradeInfo info);
}
