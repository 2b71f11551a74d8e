package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/** What the SDK keeps per package: push id and its expiry, alias, message switches, pending flags. */
public class PackageUtils {
    private static final String PREFERENCES = "mz_push_preference";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context).getString(packageName + ".push_id", "");
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context).edit().putString(packageName + ".push_id", pushId).apply();
    }

    public static void setPushId(Context context, String pushId, String packageName) {
        putPushId(context, pushId, packageName);
    }

    public static void savePushId(Context context, String pushId, String packageName) {
        putPushId(context, pushId, packageName);
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        return prefs(context).getInt(packageName + ".push_id_expire_time", 0);
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String packageName) {
        prefs(context).edit().putInt(packageName + ".push_id_expire_time", expireTime).apply();
    }

    public static void setPushIdExpireTime(Context context, int expireTime, String packageName) {
        putPushIdExpireTime(context, expireTime, packageName);
    }

    public static void savePushIdExpireTime(Context context, int expireTime, String packageName) {
        putPushIdExpireTime(context, expireTime, packageName);
    }

    public static String getAlias(Context context, String packageName) {
        return prefs(context).getString(packageName + ".alias", "");
    }

    public static void saveAlias(Context context, String packageName, String alias) {
        prefs(context).edit().putString(packageName + ".alias", alias).apply();
    }

    public static boolean isPendingVerification(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".pending_verification", false);
    }

    public static void setPendingVerification(Context context, String packageName, boolean pending) {
        prefs(context).edit().putBoolean(packageName + ".pending_verification", pending).apply();
    }

    public static boolean needsPushIdRefresh(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".needs_push_id_refresh", true);
    }

    public static void setNeedsPushIdRefresh(Context context, String packageName, boolean needed) {
        prefs(context).edit().putBoolean(packageName + ".needs_push_id_refresh", needed).apply();
    }

    /** Notification messages are on unless a switch status turned them off. */
    public static boolean hasPrimaryPermission(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".switch_notification_message", true);
    }

    /** Pass-through messages are on unless a switch status turned them off. */
    public static boolean hasSecondaryPermission(Context context, String packageName) {
        return prefs(context).getBoolean(packageName + ".switch_through_message", true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(packageName + ".switch_notification_message", on).apply();
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context).edit().putBoolean(packageName + ".switch_through_message", on).apply();
    }

    public static long getInstallTime(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return 0L;
        }
    }
}
