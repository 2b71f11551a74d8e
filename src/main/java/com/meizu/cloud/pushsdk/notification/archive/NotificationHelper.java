package com.meizu.cloud.pushsdk.notification.archive;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;

/** Takes back the SDK's notifications by id, key (tag), package or all; unpacks payload archives. */
public class NotificationHelper {
    private static final String TAG = "NotificationHelper";

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean isOwnPackage(Context context, String pkg) {
        return TextUtils.isEmpty(pkg) || context.getPackageName().equals(pkg);
    }

    public static void clearNotificationById(Context context, String pkg, int notifyId) {
        NotificationManager manager = manager(context);
        if (manager == null || !isOwnPackage(context, pkg)) {
            return;
        }
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == notifyId) {
                manager.cancel(shown.getTag(), notifyId);
            }
        }
        manager.cancel(notifyId);
    }

    public static void clearNotificationByTag(Context context, String pkg, String tag) {
        NotificationManager manager = manager(context);
        if (manager == null || !isOwnPackage(context, pkg) || TextUtils.isEmpty(tag)) {
            return;
        }
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (tag.equals(shown.getTag())) {
                manager.cancel(tag, shown.getId());
            }
        }
    }

    public static void clearNotificationByKey(Context context, String pkg, String key) {
        clearNotificationByTag(context, pkg, key);
    }

    public static void clearPackageNotifications(Context context, String pkg) {
        NotificationManager manager = manager(context);
        if (manager != null && isOwnPackage(context, pkg)) {
            manager.cancelAll();
        }
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = manager(context);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** A payload that names a downloaded archive is unpacked into the package's folder. */
    public static void processPayload(Context context, String pkg, String payload) {
        if (TextUtils.isEmpty(payload) || !new File(payload).isFile()) {
            return;
        }
        String dest = new File(context.getFilesDir(), TextUtils.isEmpty(pkg) ? context.getPackageName() : pkg).getPath();
        boolean unzipped = new ZipExtractor(payload, dest).unzip();
        DebugLogger.i(TAG, "unzip " + payload + " to " + dest + ": " + unzipped);
    }
}
