package com.xiaomi.push;

import android.os.Build;

/** Device facts. */
public final class ib {

    /** True on the maker's own phones. */
    public static boolean a() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The device model. */
    public static String c() {
        return Build.MODEL;
    }
}
