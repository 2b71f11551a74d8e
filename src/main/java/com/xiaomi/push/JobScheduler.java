package com.xiaomi.push;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The push SDK's job scheduler: one-shot and periodic jobs by id, on one background thread. */
public final class JobScheduler {

    private static volatile JobScheduler instance;

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "mipush-jobs");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledFuture<?>> oneShot = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> periodic = new ConcurrentHashMap<>();

    private JobScheduler() {
    }

    public static JobScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (JobScheduler.class) {
                if (instance == null) {
                    instance = new JobScheduler();
                }
            }
        }
        return instance;
    }

    /** Cancels the jobs with this id. */
    public void cancel(String id) {
        ScheduledFuture<?> f = oneShot.remove(id);
        if (f != null) {
            f.cancel(false);
        }
        f = periodic.remove(id);
        if (f != null) {
            f.cancel(false);
        }
    }

    /** Runs the job once after the delay. */
    public void schedule(Job job, int delaySeconds) {
        oneShot.put(job.getId(), executor.schedule(job, delaySeconds, TimeUnit.SECONDS));
    }

    /** Runs the job every period; false when a periodic job with its id is already set. */
    public synchronized boolean schedulePeriodic(Job job, int periodSeconds, int delaySeconds) {
        if (periodic.containsKey(job.getId())) {
            return false;
        }
        periodic.put(job.getId(), executor.scheduleAtFixedRate(job, delaySeconds, periodSeconds, TimeUnit.SECONDS));
        return true;
    }

    /** A job with its id. */
    public abstract static class Job implements Runnable {
        public abstract String getId();
    }
}
