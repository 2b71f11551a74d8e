/*
 * Schedules the component named by an Intent as an immediate job on Android 8.0 and later, and
 * reports success as a boolean. A shared singleton keeps one job id per component class name, so
 * repeat requests for the same service reuse its id and different services get different ids. The
 * job is built with a zero override deadline and passed to a scheduler method found by reflection,
 * together with an object built reflectively from the intent. Any failure on that path is printed
 * and returned as false.
 */
package com.igexin.base.cache;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.RandomUtil;

import java.util.HashMap;
import java.util.Map;

public final class JobDispatcher {
    private final Object lock;
    /**
     * Maps each component class name to its job id. It is guarded by lock and never cleared, so
     * ids stay fixed for the life of the process.
     */
    private final Map<String, Integer> jobIds = new HashMap<>();

    private static JobDispatcher instance;

    private JobDispatcher() {
        lock = new Object();
    }

    public static synchronized JobDispatcher getInstance() {
        if (instance == null) {
            instance = new JobDispatcher();
        }
        return instance;
    }

    public final boolean schedule(Context context, Intent intent) {
        // Only API level 26 and up is handled; earlier versions return false before the id map is
        // touched.
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        if (context == null) {
            return false;
        }
        if (intent != null && intent.getComponent() != null) {
            String service = intent.getComponent().getClassName();

            int newId;
            synchronized (lock) {
                if (jobIds.containsKey(service)) {
                    newId = jobIds.get(service);
                } else {
                    // Draws candidates until one is not held by any other service, so the loop
                    // ends only once RandomUtil returns an unused value.
                    do {
                        newId = RandomUtil.getRandomInt(9);
                    } while (jobIds.values().contains(newId));
                    jobIds.put(service, newId);
                }
            }

            try {
                JobScheduler schedule = (JobScheduler) context
                        .getSystemService(StringDecoder._se_v1("").intern());
                JobInfo.Builder builder = new JobInfo.Builder(newId, intent.getComponent());
                // A zero override deadline lets the job run as soon as possible, without waiting
                // on other constraints.
                builder.setOverrideDeadline(0L);
                JobInfo jobInfo = builder.build();
                Class<?> dispatcher = Class.forName(StringDecoder._se_v1("").intern());
                Object workItem = dispatcher.getConstructor(Intent.class).newInstance(intent);
                // the scheduler method is looked up by name and called with the job and the wrapped intent
                JobScheduler.class
                        .getDeclaredMethod(StringDecoder._se_v1("").intern(), JobInfo.class, dispatcher)
                        .invoke(schedule, jobInfo, workItem);
                return true;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
}
