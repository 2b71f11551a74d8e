package com.heytap.mcssdk.utils;

/** The push SDK's log, under its short names. */
public class d {
    public static void b(String message) {
        LogUtil.debug(message);
    }

    public static void e(String message) {
        LogUtil.error(message);
    }
}
