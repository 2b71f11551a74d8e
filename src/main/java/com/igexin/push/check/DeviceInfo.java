package com.igexin.push.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

/** The device's and app's facts that reports carry, from Build and the package manager. */
public final class DeviceInfo {
    private static volatile String deviceId;

    private DeviceInfo() {
    }

    /** Reads what may change between reports (the device id) again. */
    public static void collectAll() {
        deviceId = null;
        getDeviceId();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getDeviceModel() {
        return getManufacturer() + ' ' + getModel();
    }

    public static String getDeviceInfo() {
        return getDeviceModel();
    }

    public static String getSystemInfo() {
        return Build.VERSION.RELEASE + ' ' + Build.VERSION.SDK_INT;
    }

    /** The Android id of the device, or "" when it can't be read. */
    public static String getDeviceId() {
        String id = deviceId;
        if (id == null) {
            Context context = PushConfig.appContext != null ? PushConfig.appContext : PushConfig.context;
            try {
                id = context == null ? null
                        : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (RuntimeException e) {
                id = null;
            }
            id = id == null ? "" : id;
            deviceId = id;
        }
        return id;
    }

    public static String getIdentifier() {
        return getDeviceId();
    }

    public static String getDeviceIdentifier() {
        return getDeviceId();
    }

    /** The app's package and version name. */
    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.packageName + ' ' + info.versionName;
        } catch (Exception e) {
            return context == null ? "" : context.getPackageName();
        }
    }

    /** The device is excluded by the server's device rules. */
    public static boolean isBlocked() {
        return !PushCheck.matchesDeviceRule(getModel());
    }
}
