package com.huawei.updatesdk.framework.base.network.bean;

/** The address of the store server that requests go to. */
public final class ServerConfig {
    private static volatile String serverUrl;

    private ServerConfig() {
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
