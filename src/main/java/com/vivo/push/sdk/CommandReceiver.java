package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;

/** The SDK's receiver: hands each command the push service broadcasts (or a click) to the client. */
public class CommandReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushClient.getInstance().handleIntent(intent);
    }
}
