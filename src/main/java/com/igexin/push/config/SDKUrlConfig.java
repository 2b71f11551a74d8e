package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The push server addresses ("scheme://host:port"). The list is a setting: the app's start points it
 * at the server named by the system property {@link #SERVER_SETTING} with
 * {@link #setXfrAddress(String...)}; the connection takes the current address.
 */
public final class SDKUrlConfig {
    public static final String SERVER_SETTING = "igexin.push.server";
    private static volatile String[] xfrAddress = new String[0];
    private static volatile String connectAddress;
    private static volatile String biUploadServiceUrl;
    private static volatile String idcConfigUrl;

    private SDKUrlConfig() {
    }

    public static void setXfrAddress(String... addresses) {
        xfrAddress = addresses.clone();
        connectAddress = addresses.length > 0 ? addresses[0] : null;
    }

    public static String[] getXfrAddress() {
        return xfrAddress.clone();
    }

    /** A fresh list of the configured addresses (callers may change it). */
    public static List<String> getDefaultXfrList() {
        return new ArrayList<>(Arrays.asList(xfrAddress));
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    public static String getConnectAddress() {
        return connectAddress;
    }

    /** Chooses the address the next connection goes to. */
    public static void setConnectAddress(String address) {
        connectAddress = address;
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    /** Where the settings are fetched from (null until set). */
    public static String getIdcConfigUrl() {
        return idcConfigUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}
