package com.meizu.cloud.pushinternal;

import android.content.Context;

import com.meizu.cloud.pushsdk.logging.LogManager;
import com.meizu.cloud.pushsdk.logging.PushFlags;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;

/** The SDK's logger: every line goes to the SDK log files through LogManager. */
public class DebugLogger {

    public static void init(Context context) {
        LogManager.getInstance().init(context);
        InvokeResult<Boolean> logEnabled = PushFlags.isPushLogEnabled();
        if (logEnabled.success && logEnabled.value != null) {
            LogManager.getInstance().setDebugEnabled(logEnabled.value);
        }
    }

    public static void i(String tag, String message) {
        LogManager.getInstance().info(tag, message);
    }

    public static void d(String tag, String message) {
        LogManager.getInstance().debug(tag, message);
    }

    public static void e(String tag, String message) {
        LogManager.getInstance().error(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        LogManager.getInstance().error(tag, message, throwable);
    }
}
