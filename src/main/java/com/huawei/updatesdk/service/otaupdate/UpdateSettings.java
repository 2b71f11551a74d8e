package com.huawei.updatesdk.service.otaupdate;

import java.util.Locale;

/** Country settings of the update check. */
public final class UpdateSettings {
    private static final UpdateSettings INSTANCE = new UpdateSettings();

    private String serviceCountry;

    public static UpdateSettings getInstance() {
        return INSTANCE;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }
}
