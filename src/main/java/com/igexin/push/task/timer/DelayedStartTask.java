/*
 * Runs a repeating timer that, each time it fires, starts the command handler's tasks and stamps
 * PushConfig.delayedStartTime. It then either calls PushCommandHandler.sendHeartbeat when
 * PushConfig.online is set or reschedules itself by the dispatcher's current delay. Other code can
 * push the next firing back through refresh. onRestart re-arms the timer unless it is cancelled.
 */
package com.igexin.push.task.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;

import java.util.concurrent.TimeUnit;

/**
 * Task run after the start delay. While the client is offline it reschedules
 * itself; once online it hands over to the command handler instead.
 */
public final class DelayedStartTask extends com.igexin.push.task.timer.ScheduledTask {

    public static final int TASK_ID = -2147483642;
    private static final String EMPTY_TAG = "";
    private static DelayedStartTask instance;

    public DelayedStartTask() {
        // The first firing uses the dispatcher's delay as read at construction, while later
        // firings reread it in scheduleNext.
        super(EventDispatcher.getInstance().getDelay(), (byte) 0);
        this.repeatable = true;
    }

    public static DelayedStartTask getInstance() {
        if (instance == null) {
            instance = new DelayedStartTask();
        }
        return instance;
    }

    @Override
    public void runTask() {
        PushCommandHandler.getInstance();
        PushCommandHandler.startTasks();
        PushConfig.delayedStartTime = System.currentTimeMillis();

        // Only the offline branch calls scheduleNext here; the online branch leaves rescheduling
        // to refresh, onRestart or other callers.
        if (PushConfig.online) {
            long now = System.currentTimeMillis();
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            PushCommandHandler.getInstance();
            PushCommandHandler.sendHeartbeat();
        } else {
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            scheduleNext();
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (!cancelled) {
            scheduleNext();
        }
    }

    @Override
    public int getId() {
        return TASK_ID;
    }

    /** A packet came in: the next heartbeat is due a full delay from now. */
    public void refresh() {
        scheduleNext();
    }

    public void scheduleNext() {
        // The delay is reread on every call, so a changed dispatcher delay takes effect from the
        // next scheduling onward.
        schedule(EventDispatcher.getInstance().getDelay(), TimeUnit.MILLISECONDS);
    }
}
