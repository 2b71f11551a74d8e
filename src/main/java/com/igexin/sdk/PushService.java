package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.IntentHandler;

/** The push service: sets the SDK going and hands each intent it gets to the core. */
public class PushService extends Service {
    /** Starts the push service with the broadcast's action and extras. */
    public static void start(Context context, Intent source) {
        Intent intent = new Intent(context, PushManager.getInstance().getServiceClass());
        if (source != null) {
            intent.setAction(source.getAction());
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
        }
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PushManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IntentHandler.getInstance().handle(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
