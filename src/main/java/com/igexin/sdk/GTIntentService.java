package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/** The app's receiving end: the core starts it with a Bundle per message (results, online state, feedback). */
public class GTIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onHandleMessage(intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The app's own service overrides this to act on the messages. */
    protected void onHandleMessage(Bundle message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
