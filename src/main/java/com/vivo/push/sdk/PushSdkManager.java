package com.vivo.push.sdk;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;

/** Stops the SDK's own service when the push service switches the SDK off. */
public final class PushSdkManager {
    private static final PushSdkManager INSTANCE = new PushSdkManager();

    private PushSdkManager() {
    }

    public static PushSdkManager getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Context context = PushClient.getInstance().getContext();
        context.stopService(new Intent(context, CommandService.class));
    }
}
