package com.meizu.cloud.pushsdk;

import android.app.IntentService;
import android.content.Intent;

/** Gets the delayed and held-back messages (alarm, screen on) and hands them to the handlers. */
@SuppressWarnings("deprecation")
public class NotificationService extends IntentService {
    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PushMessageDispatcher.getInstance(this).processMessage(intent);
    }
}
