package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.util.PackageUtils;

/** After the push service app took a task, the first message may come before the push id: let it pass once. */
public class PushHelper {
    public static void afterServiceStarted(Context context) {
        PackageUtils.setPendingVerification(context, context.getPackageName(), true);
        DebugLogger.i("PushHelper", "push service started for " + context.getPackageName());
    }
}
