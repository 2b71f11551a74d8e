/*
 * Relays broadcast intents to a Handler: each of three recognised actions becomes a Message with
 * what set to 101, 102 or 103 and the intent's extras Bundle as obj. Null intents, unknown actions
 * and intents without extras are dropped. The handler given to the constructor receives the
 * messages on its own looper thread.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.ui.SafeIntent;

public class UpdateEventReceiver extends BroadcastReceiver {

    /**
     * Must not be null, because onReceive calls sendMessage on it without a check.
     */
    public Handler handler;

    public UpdateEventReceiver(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();

        // The constant is on the left of equals, so a null action matches no branch instead of
        // throwing.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 101;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 102;
            message.obj = bundle;
            handler.sendMessage(message);
        } else if (StringDecoder._se_v1("").intern().equals(action)) {
            Bundle bundle = safeIntent.getExtras();
            if (bundle == null) {
                return;
            }
            Message message = new Message();
            message.what = 103;
            message.obj = bundle;
            handler.sendMessage(message);
        }
    }
}
