package com.xiaomi.push;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The push SDK's job scheduler: one-shot and periodic jobs by id, on one background thread. */
public final class k {

    private static volatile k instance;

    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, r -> {
        Thread t = new Thread(r, "mipush-jobs");
        t.setDaemon(true);
        return t;
    });
    private final Map<String, ScheduledFuture<?>> oneShot = new ConcurrentHashMap<>();
    private final Map<String, ScheduledFuture<?>> periodic = new ConcurrentHashMap<>();

    private k() {
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Cancels the jobs with this id. */
    public void a(String id) {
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
    public void a(a job, int delaySeconds) {
        oneShot.put(job.a(), executor.schedule(job, delaySeconds, TimeUnit.SECONDS));
    }

    /** Runs the job every period; false when a periodic job with its id is already set. */
    public synchronized boolean a(a job, int periodSeconds, int delaySeconds) {
        if (periodic.containsKey(job.a())) {
            return false;
        }
        periodic.put(job.a(), executor.scheduleAtFixedRate(job, delaySeconds, periodSeconds, TimeUnit.SECONDS));
        return true;
    }

    /** A job with its id. */
    public abstract static class a implements Runnable {
        public abstract String a();
    }
}
