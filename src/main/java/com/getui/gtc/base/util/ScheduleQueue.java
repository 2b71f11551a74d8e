package com.getui.gtc.base.util;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The SDK's background queue: one daemon thread runs the given work, now or, with a delay, repeatedly. */
public final class ScheduleQueue {

    private static final ScheduleQueue INSTANCE = new ScheduleQueue();

    private final ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "gtc-schedule");
        t.setDaemon(true);
        return t;
    });

    public static ScheduleQueue getInstance() {
        return INSTANCE;
    }

    public void addSchedule(Runnable task) {
        executor.execute(task);
    }

    /** Runs the task after the delay, then again and again at that delay (a periodic task checks its own interval). */
    public void addSchedule(Runnable task, long delayMillis) {
        executor.scheduleWithFixedDelay(task, delayMillis, delayMillis, TimeUnit.MILLISECONDS);
    }
}
