package com.huawei.updatesdk.service.otaupdate;

/** Takes the service country that the store's provider answers. */
public final class OtaUpdateManager {
    private static final OtaUpdateManager INSTANCE = new OtaUpdateManager();

    public static OtaUpdateManager getInstance() {
        return INSTANCE;
    }

    public void setSignature(String serviceCountry) {
        UpdateSettings.getInstance().setServiceCountry(serviceCountry);
    }
}
