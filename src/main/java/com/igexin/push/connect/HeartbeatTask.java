/*
 * Periodic singleton timer task that drives address refresh. Each run reloads its interval from
 * XfrSettings.checkInterval and does nothing more when paused. Otherwise it stores the current
 * connectivity in PushConfig.networkConnected and, only when connected, asks TransportManager to
 * refresh the active address list. stop ends repetition, marks the task paused and cancels it.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.PushConfig;
import com.igexin.push.check.PushCheck;
import com.igexin.push.task.timer.ScheduledTask;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends ScheduledTask {

    private static final String TAG = new StringBuilder(StringDecoder._se_v1("").intern())
            .append(HeartbeatTask.class.getName())
            .toString();

    private boolean paused;

    private static HeartbeatTask instance;

    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    private HeartbeatTask() {
        super(10L, (byte) 0);
        // Setting periodic here makes the timer reschedule the task after each run.
        periodic = true;
    }

    public static synchronized HeartbeatTask getInstance() {
        if (instance == null) {
            instance = new HeartbeatTask();
        }
        return instance;
    }

    @Override
    public final void execute() {
        // The interval is re-read on every run, even a paused one, so a change to checkInterval
        // applies from the next scheduling.
        long delay = XfrSettings.checkInterval;
        setInterval(delay, TimeUnit.MILLISECONDS);
        if (paused) {
            StringBuilder log = new StringBuilder(TAG);
            log.append(StringDecoder._se_v1("").intern());
            DebugLog.log(log.toString());
            return;
        }

        StringBuilder log = new StringBuilder(TAG);
        log.append(StringDecoder._se_v1("").intern());
        // Logged in seconds; for example, 300000 ms shows as 300.
        log.append(delay / 1000);
        log.append(StringDecoder._se_v1("").intern());
        DebugLog.log(log.toString());
        PushConfig.networkConnected = PushCheck.isNetworkConnected();
        if (PushConfig.networkConnected) {
            TransportManager.getInstance().refresh();
        } else {
            log = new StringBuilder();
            log.append(TAG);
            log.append(StringDecoder._se_v1("").intern());
            log.append(delay / 1000L);
            log.append(StringDecoder._se_v1("").intern());
            DebugLog.log(log.toString());
        }
    }

    @Override
    public final int getVersion() {
        return 20150607;
    }

    private void setDelay(long delay) {
        setInterval(delay, TimeUnit.MILLISECONDS);
    }

    public final void stop() {
        periodic = false;
        paused = true;
        cancel();
    }
}
