package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The entry the vendor's push app starts with each message: hands the intent to {@link PushService}. */
public class PushMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService.getInstance().processMessage(getApplicationContext(), intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
