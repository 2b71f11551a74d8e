/*
 * Runs a periodic poll that, when the client is offline yet allowed to connect, switches the
 * connection policy to ReconnectDelayProvider and has NetworkCheckTask run 100 ms later. start
 * submits the task to TaskExecutor only while the started flag is unset, and then arms the poll at
 * the polling interval. Each run re-arms itself first, at that same interval.
 */
package com.igexin.push.task.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.check.PushCheck;
import com.igexin.push.config.PushSettings;
import com.igexin.push.connect2.ClientManager;
import com.igexin.push.connect2.ReconnectDelayProvider;
import com.igexin.push.core.PushConfig;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Timer task that runs once per polling interval and, while the client is
 * offline but allowed to connect, triggers a quick network check.
 */
public final class PollingTask extends com.igexin.push.task.timer.ScheduledTask {

    public static final int POLL_ID = 20160629;
    public static final long WEEK_MILLIS = 604800000L;
    private static final String TAG = "PollingTimerTask";
    /**
     * Read once at construction, so later changes to PushSettings.pollingInterval do not reach
     * this instance.
     */
    private long interval = PushSettings.pollingInterval;

    private AtomicBoolean started = new AtomicBoolean(false);

    public PollingTask() {
        // The initial delay is one week (604,800,000 ms) until start reschedules the task to the
        // polling interval.
        super(WEEK_MILLIS, (byte) 0);
        this.repeatable = true;
    }

    @Override
    public int getId() {
        return POLL_ID;
    }

    private void reschedule(long delayMs) {
        schedule(delayMs, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void runTask() {
        // The task re-arms before the checks, so a later step that throws still leaves the next
        // poll queued.
        reschedule(this.interval);
        boolean qMode = PushCheck.isInQuietHours(System.currentTimeMillis());
        if (!PushConfig.online
                && PushConfig.networkAvailable
                && PushConfig.pushOn
                && PushConfig.serviceStarted
                && !qMode
                && PushCheck.isPushAllowed()) {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            ClientManager cm = ClientManager.Holder.getInstance();
            // The policy is swapped only on an initialized manager that already has one; a null
            // policy stays null.
            if (cm.initialized && cm.reconnectPolicy != null) {
                if (!(cm.reconnectPolicy instanceof ReconnectDelayProvider)) {
                    cm.reconnectPolicy = new ReconnectDelayProvider();
                }
            }
            // Sets the shared reconnect delay to 100 ms, which NetworkCheckTask's scheduleDefault
            // also reads, and brings the check's next run forward to 100 ms from now.
            PushConfig.reconnectDelay = 100L;
            NetworkCheckTask.getInstance().scheduleAfter(PushConfig.reconnectDelay);
        }
    }

    public final void start() {
        if (!this.started.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            this.started.set(true);
        }
        reschedule(this.interval);
    }

    public final void scheduleWeekly() {
        schedule(WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }

    public static final class InstanceHolder {
        /**
         * Created on the first getInstance call, and the JVM's class initialization makes that
         * creation happen once.
         */
        private static final PollingTask INSTANCE = new PollingTask();

        private InstanceHolder() {
        }

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }

    private static PollingTask getHolder() {
        return InstanceHolder.getInstance();
    }

}
