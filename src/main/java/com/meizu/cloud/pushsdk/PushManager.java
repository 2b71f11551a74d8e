package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfoCollector;
import com.meizu.cloud.pushsdk.platform.a.PlatformApi;

/** The SDK's entry points for the app: start, register, alias, clear notifications. */
public class PushManager {

    /** Starts the SDK: its log, and the inbound handlers with the app's receiver as callback. */
    public static void init(Context context) {
        DebugLogger.init(context);
        PushMessageDispatcher.getInstance(context);
    }

    public static void register(Context context, String appId, String appKey) {
        init(context);
        PlatformApi.getInstance(context).register(appId, appKey, context.getPackageName());
        DeviceInfoCollector.reportDeviceInfo(context);
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        PlatformApi.getInstance(context).subScribeAlias(appId, appKey, context.getPackageName(), pushId, 0, alias);
    }

    /** Takes back all of the app's push notifications. */
    public static void clearNotification(Context context) {
        PlatformApi.getInstance(context).clearAllNotification(context.getPackageName());
    }
}
