package com.vivo.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.PushClient;

/** The SDK's service: hands each command the push service starts it with to the client. */
public class CommandService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushClient.getInstance().handleIntent(intent);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
