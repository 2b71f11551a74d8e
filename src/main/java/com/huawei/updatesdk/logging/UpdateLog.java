/*
 * Wraps android.util.Log error, info and warn calls. Each tag gets the same fixed prefix, so every
 * entry from this module shares a common tag start.
 */
package com.huawei.updatesdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

public class UpdateLog {
    public static void error(String tag, String msg) {
        Log.e(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(StringDecoder._se_v1("").intern() + tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(StringDecoder._se_v1("").intern() + tag, msg);
    }
}
