package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.pushsdk.R;

/** Posts and takes back the SDK's notifications, on the SDK's own channel. */
public final class NotifyAdapterUtil {
    public static final String CHANNEL_ID = "com.vivo.push.notifications";

    private NotifyAdapterUtil() {
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The SDK's channel, made on first use. */
    public static String channel(Context context) {
        NotificationManager manager = manager(context);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.system_default_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return CHANNEL_ID;
    }

    public static void notify(Context context, int id, Notification notification) {
        manager(context).notify(id, notification);
    }

    /** Takes back the SDK's notification of that id; false when none is shown. */
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) id && CHANNEL_ID.equals(shown.getNotification().getChannelId())) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }

    /** Takes back every notification the SDK shows. */
    public static void cancelNotify(Context context) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (CHANNEL_ID.equals(shown.getNotification().getChannelId())) {
                manager.cancel(shown.getTag(), shown.getId());
            }
        }
    }
}
