package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

/** A notification in the plain look: title and content. */
public class DefaultNotification extends StyledNotification {
    public DefaultNotification(Context context, PushNotificationBuilder pushNotificationBuilder) {
        super(context, pushNotificationBuilder);
    }
}
