package com.xiaomi.push;

import android.os.Build;

/** Device facts. */
public final class DeviceUtils {

    /** True on the maker's own phones. */
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }
}
