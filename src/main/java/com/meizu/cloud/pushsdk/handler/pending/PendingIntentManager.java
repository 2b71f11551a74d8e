/*
 * Holds service intents until a broadcast with a fixed action asks for them to be sent.
 * addPendingIntent adds each intent to a list, first dropping the first queued intent whose
 * MessageV3 extra names the same package. On a flush, every queued intent is sent in order and
 * removed. All but the last have sound, lights, vibration and sound title turned off, so only the
 * newest one alerts. Each send is a SerialExecutor task that waits one second and then starts the
 * intent as a service from the application context.
 */
package com.meizu.cloud.pushsdk.handler.pending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.logging.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PendingIntentManager {
    /**
     * The application context is taken in the constructor and used both to register the receiver
     * and to start services.
     */
    private Context appContext;

    /**
     * Null until the first add; a flush empties it but keeps the list.
     */
    private List<Intent> pendingIntents;

    private BroadcastReceiver flushReceiver;

    public PendingIntentManager(Context driverContext) {
        this.appContext = driverContext.getApplicationContext();
        registerFlushReceiver();
    }

    public static Context getAppContext(PendingIntentManager pendingIntentManager) {
        return pendingIntentManager.appContext;
    }

    private void sendPendingIntents() {
        // Nothing is queued if no intent was ever added or the last flush already emptied the
        // list.
        if (this.pendingIntents == null || this.pendingIntents.size() == 0)
            return;
        int i = this.pendingIntents.size();
        int j = 0;
        Iterator<Intent> iterator = this.pendingIntents.iterator();
        while (iterator.hasNext()) {
            Intent intent = iterator.next();
            // Only the last pending intent keeps sound, lights and vibration.
            if (j != i - 1)
                silenceNotification(intent);
            sendDelayed(intent);
            // Removing through the iterator empties the list during the loop without a
            // ConcurrentModificationException.
            iterator.remove();
            j++;
        }
    }

    public static void flushPending(PendingIntentManager pendingIntentManager) {
        pendingIntentManager.sendPendingIntents();
    }

    public void addPendingIntent(final Intent intent, String packageName) {
        // A null intent or an empty package name is ignored and nothing is queued.
        if (intent == null || TextUtils.isEmpty(packageName))
            return;
        if (this.pendingIntents != null) {
            // Replaces the first pending intent queued for the same package.
            Iterator<Intent> iterator = this.pendingIntents.iterator();
            while (iterator.hasNext()) {
                Intent intent1 = iterator.next();
                MessageV3 messageV3 = (MessageV3) intent1.getParcelableExtra(StringDecoder._se_v1("").intern());
                // Package names are compared ignoring case; intents with no MessageV3 or no upload
                // package are never replaced.
                if (messageV3 != null && messageV3.getUploadDataPackageName() != null && packageName.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // Removing from the list directly is safe only because the loop breaks at once
                    // and the iterator is never used again.
                    this.pendingIntents.remove(intent1);
                    break;
                }
            }
        } else {
            // The list is created by the first add, so there is nothing to scan for a duplicate.
            this.pendingIntents = new ArrayList();
        }
        this.pendingIntents.add(intent);
        String str = StringDecoder._se_v1("").intern() + this.pendingIntents;
        DebugLogger.d(StringDecoder._se_v1("").intern(), str);
    }

    private void sendDelayed(final Intent intent) {
        SerialExecutor.getInstance().execute(new Runnable() {
            public void run() {
                String str1 = StringDecoder._se_v1("").intern();
                try {
                    // Each task sleeps 1000 ms before it starts its service.
                    Thread.sleep(1000L);
                    String str = StringDecoder._se_v1("").intern() + intent;
                    DebugLogger.d(str1, str);
                    PendingIntentManager.this.appContext.startService(intent);
                } catch (Exception exception) {
                    String str = StringDecoder._se_v1("").intern() + exception.getMessage();
                    DebugLogger.e(str1, str);
                }
            }
        });
    }

    private void registerFlushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder._se_v1("").intern());
        // The receiver object is created only once and reused if it already exists.
        if (this.flushReceiver == null)
            this.flushReceiver = new BroadcastReceiver() {
                public void onReceive(Context context, Intent intent) {
                    String str = intent.getAction();
                    // Broadcasts with any other action are ignored; the action is compared
                    // ignoring case.
                    if (!StringDecoder._se_v1("").intern().equalsIgnoreCase(str))
                        return;
                    PendingIntentManager.flushPending(PendingIntentManager.this);
                }
            };
        this.appContext.registerReceiver(this.flushReceiver, intentFilter);
    }

    private void silenceNotification(Intent intent) {
        MessageV3 messageV3 = (MessageV3) intent.getParcelableExtra(StringDecoder._se_v1("").intern());
        // Intents without a MessageV3, or with either settings object missing, are sent unchanged.
        if (messageV3 == null)
            return;
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        if (advanceSetting == null || advanceSettingEx == null)
            return;
        // Clears the sound title and turns off all three alert flags of the notify type.
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }
}
