/*
 * Runs a repeating connectivity watchdog that decides, each time it fires, whether to force a
 * reconnect and when to fire next. If the client cannot or need not connect, it waits 20 minutes.
 * If the client has an identity (registered, or a non-empty clientId), it disconnects and
 * reconnects through ConnectionController and waits 30 minutes; otherwise it waits 15 minutes.
 * PollingTask can bring a run forward through scheduleAfter. Runs that come quickly one after
 * another are counted in the shared PushConfig.quickReconnectCount, and past a threshold the
 * device id is regenerated and saved.
 */
package com.igexin.push.task.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.check.PushCheck;
import com.igexin.push.core.ConnectionController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.core.config.DeviceIdSaveTask;

import java.util.concurrent.TimeUnit;

public final class NetworkCheckTask extends com.igexin.push.task.timer.ScheduledTask {

    public static final int TASK_ID = -2147483641;
    private static final String TAG = "";
    private static NetworkCheckTask instance = null;
    /**
     * Wall-clock time of the last forced reconnect, or of construction, used to spot runs less
     * than 2.5 seconds apart.
     */
    private long lastRun;
    /**
     * Monotonic timestamp from elapsedRealtime, changed only at construction and when the device
     * id is regenerated; it bounds the time window for that regeneration.
     */
    public long lastElapsed;

    private NetworkCheckTask() {
        // The first firing comes 1,200,000 ms (20 minutes) after creation, and the task is marked
        // to repeat.
        super(1200000L, (byte) 0);
        this.repeatable = true;
        this.lastRun = System.currentTimeMillis();
        this.lastElapsed = SystemClock.elapsedRealtime();
    }

    @Override
    public int getId() {
        return TASK_ID;
    }

    private void setElapsed(long ts) {
        this.lastElapsed = ts;
    }

    public static synchronized NetworkCheckTask getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTask();
        }
        return instance;
    }

    private void scheduleDefault() {
        scheduleAfter(PushConfig.reconnectDelay);
    }

    public final void scheduleAfter(long delayMs) {
        String msg = String.valueOf(delayMs);
        DebugLog.print(StringDecoder._se_v1("").intern() + msg);
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void runTask() {
        PushCommandHandler.getInstance();
        PushCommandHandler.startTasks();
        boolean qMode = PushCheck.isInQuietHours(System.currentTimeMillis());
        boolean managerMode = PushCheck.isPushAllowed();
        PushConfig.networkAvailable = PushCheck.isNetworkConnected();

        DebugLog.print(StringDecoder._se_v1("").intern() + PushConfig.networkAvailable + StringDecoder._se_v1("").intern() + PushConfig.online + StringDecoder._se_v1("").intern() + PushConfig.pushOn + StringDecoder._se_v1("").intern() + PushConfig.serviceStarted + StringDecoder._se_v1("").intern() + qMode + StringDecoder._se_v1("").intern() + managerMode);

        // Any one of these six conditions skips the reconnect (for example an already online
        // client or quiet hours), and the check runs again in 20 minutes.
        if (!PushConfig.networkAvailable
                || !PushConfig.pushOn
                || !PushConfig.serviceStarted
                || PushConfig.online
                || qMode
                || !managerMode) {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            schedule(1200000L, TimeUnit.MILLISECONDS);
            return;
        }

        if (PushCheck.isRegistered() || !TextUtils.isEmpty(PushConfig.clientId)) {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // Example: a run 2,000 ms after lastRun adds one to the shared counter, while a run
            // 3,000 ms after it does not.
            if (System.currentTimeMillis() - this.lastRun < 2500L) {
                PushConfig.quickReconnectCount++;
            }
            // Too many quick reconnects in a short time: regenerate the device id and reset the counter
            if (PushConfig.quickReconnectCount > 30 && Math.abs(SystemClock.elapsedRealtime() - this.lastElapsed) < 72000.0) {
                ConfigStore.getInstance();
                String prevCid = PushConfig.clientId;
                DebugLog.print(ConfigStore.LOG_PREFIX + StringDecoder._se_v1("").intern() + PushConfig.clientId);
                PushConfig.deviceId = null;
                ConfigStore.generateDeviceId();
                ConfigStore store = ConfigStore.getInstance();
                // The new id is read back from PushConfig.deviceId after generation and handed to
                // an asynchronous save task, and the store is also saved directly.
                String deviceId = PushConfig.deviceId;
                TaskExecutor.getInstance().submit(new DeviceIdSaveTask(store, deviceId), false, true);
                ConfigStore.getInstance().save();
                PushConfig.quickReconnectCount = 0;
                getInstance().setElapsed(SystemClock.elapsedRealtime());
            }
            // This is updated before reconnecting, so the next run measures its gap from this
            // reconnect.
            this.lastRun = System.currentTimeMillis();
            ConnectionController.disconnect();
            ConnectionController.reconnect();
            schedule(1800000L, TimeUnit.MILLISECONDS);
            return;
        }

        // Reached when the client has neither a registration nor a clientId; it checks again in 15
        // minutes without touching the connection.
        schedule(900000L, TimeUnit.MILLISECONDS);
        DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }
}
