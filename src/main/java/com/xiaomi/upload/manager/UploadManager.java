/*
 * Singleton that buffers event and perf records through two handlers and decides when to flush
 * them. enqueueEvent and enqueuePerf add a record, then flush at once when the count reaches 10
 * and cancel the delayed job, or otherwise schedule an EventJob or PerfJob after retryDelay.
 * scheduleEventUpload and schedulePerfUpload set up periodic jobs at the config interval, never
 * below 1800. They also queue a one-off run when the saved last time is older than that interval.
 * The static accessors give the job and task classes in this package access to private state.
 */
package com.xiaomi.upload.manager;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.DeviceUtils;
import com.xiaomi.push.EventNames;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.JobScheduler;
import com.xiaomi.push.PackageUtils;
import com.xiaomi.push.PerfUploadJob;
import com.xiaomi.push.SavedTimes;
import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    /**
     * Delay for a pending batch: 30 or 10, depending on a DeviceUtils device check.
     */
    private static final int retryDelay = DeviceUtils.isXiaomi() ? 30 : 10;

    public Context context;

    public UploadConfig config;

    public com.xiaomi.a.c.PerfRecordHandler perfHandler;
    public com.xiaomi.a.c.EventRecordHandler eventHandler;
    //线程池
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    //实例
    private static volatile UploadManager instance = null;
    /**
     * Perf buffer shared with perfHandler. countPerf sums the count field of only the PerfRecord
     * values found in the inner maps.
     */
    public HashMap<String, HashMap<String, BaseRecord>> pendingRecords = new HashMap<>();
    /**
     * Event buffer shared with eventHandler. countEvents adds up the list sizes and counts a null
     * list as zero.
     */
    public HashMap<String, ArrayList<BaseRecord>> eventRecords = new HashMap<>();
    public String processName;

    /**
     * 构造函数
     */
    private UploadManager(Context context) {

        this.context = context;
    }

    public static void flushEventsOf(UploadManager manager) {

        manager.flushEvents();
    }

    public static int getEventCount(UploadManager manager) {

        return manager.countEvents();
    }

    public static ExecutorService getExecutor(UploadManager manager) {

        return manager.executor;
    }

    /**
     * 实例
     */
    public static UploadManager getInstance(Context context) {

        // Double-checked locking on the volatile field. The re-check inside the lock stops two
        // threads from each building an instance. Only the first caller's Context is kept.
        if (instance == null) {

            synchronized (UploadManager.class) {

                if (instance == null) {

                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    public static int getPerfCount(UploadManager manager) {

        return manager.countPerf();
    }

    public static void flushPerfOf(UploadManager manager) {

        manager.flushPerf();
    }

    public static void enqueuePerf(UploadManager uploader, PerfRecord record) {

        // Until upload sets the handler, records are dropped here.
        if (uploader.perfHandler == null) {
            return;
        }
        uploader.perfHandler.add(record);
        // At a total of 10 or more the batch is flushed now and the delayed job is cancelled; at 9
        // a fresh PerfJob is scheduled instead.
        if (uploader.countPerf() >= 10) {

            uploader.flushPerf();
            JobScheduler.getInstance(uploader.context).cancel(StringDecoder.decode("").intern());
        } else {

            uploader.schedule(new PerfJob(uploader), retryDelay);
        }
    }

    public static void enqueueEvent(UploadManager uploader, EventRecord record) {

        if (uploader.eventHandler == null) {
            return;
        }

        uploader.eventHandler.add(record);
        // The same threshold applies here, but it counts stored records, so ten records trigger a
        // flush.
        if (uploader.countEvents() >= 10) {

            uploader.flushEvents();
            JobScheduler.getInstance(uploader.context).cancel(StringDecoder.decode("").intern());
            return;
        }

        uploader.schedule(new EventJob(uploader), retryDelay);
    }

    private void schedule(JobScheduler.Job job, int delay) {

        JobScheduler.getInstance(context).schedule(job, delay);
    }

    private void flushEvents() {

        // A failure is only logged with its message; this method does not retry.
        try {

            eventHandler.flush();
        } catch (Exception e) {

            Logger.warn(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    private void flushPerf() {

        try {

            perfHandler.flush();
        } catch (Exception e) {

            Logger.warn(new StringBuilder(StringDecoder.decode("").intern()).append(e.getMessage()).toString());
        }
    }

    /**
     * Example: two PerfRecords with counts 3 and 4 give 7. Because count defaults to -1, a record
     * whose count was never set lowers the total.
     */
    private int countPerf() {

        int count = 0;
        if (pendingRecords != null) {

            final Set<String> keys = pendingRecords.keySet();
            for (final String key : keys) {

                HashMap<String, BaseRecord> pairs = pendingRecords.get(key);
                if (pairs != null) {

                    for (final String pair : pairs.keySet()) {

                        final BaseRecord record = pairs.get(pair);
                        if (record instanceof PerfRecord) {

                            count += ((PerfRecord) record).count;
                        }
                    }
                }
            }
        }
        return count;
    }

    private int countEvents() {

        int count = 0;
        if (eventRecords != null) {

            final Set<String> keys = eventRecords.keySet();
            for (final String key : keys) {

                ArrayList<BaseRecord> records = eventRecords.get(key);
                count += records != null ? records.size() : 0;
            }
        }
        return count;
    }

    /**
     * When no config was set, this builds one with both event and perf switches off and one-day
     * intervals of 86400 seconds. With that config, uploadEvent and uploadPerf drop every record
     * until upload supplies a config.
     */
    public final synchronized UploadConfig getConfig() {

        if (config != null) return config;

        UploadConfig.Builder builder = new UploadConfig.Builder().setEnabled(true);
        Context mContext = context;
        builder.packageName = PackageUtils.getPackageName(mContext);
        builder.maxSize = 1048576L;
        builder.eventInterval = 86400L;
        builder.perfInterval = 86400L;
        builder = builder.setEventEnabled(false);
        builder = builder.setPerfEnabled(false);
        config = builder.build(mContext);
        return config;
    }

    /**
     * deviceId is filled with the context's package name, and region with processName.
     */
    public final EventRecord newEventRecord(String content) {

        EventRecord record = new EventRecord();
        record.content = content;
        record.timestamp = System.currentTimeMillis();
        record.eventCode = 5001;
        record.eventName = EventNames.nameOf(6);
        record.type = 1000;
        record.versionCode = 1001;
        record.packageName = StringDecoder.decode("").intern();
        record.deviceId = context.getPackageName();
        record.region = processName;
        return record;
    }

    public final void scheduleEventUpload() {

        if (!UploadManager.getInstance(context).getConfig().eventEnabled) {
            return;
        }

        EventUploadJob job = new EventUploadJob(context);
        int interval = (int) UploadManager.getInstance(context).getConfig().eventInterval;
        // Example: a config interval of 600 becomes 1800. The freshness check multiplies by 1000
        // to compare seconds against millisecond timestamps.
        if (interval < 1800) {
            interval = 1800;
        }

        long lastTime = SavedTimes.getInstance(context).getTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        // Example: with a one-day interval and a last time 25 hours ago, a one-off
        // EventScheduleTask is queued with a delay of 10.
        if (System.currentTimeMillis() - lastTime > interval * 1000) {

            JobScheduler.getInstance(context).schedule(new EventScheduleTask(this, job), 10);
        }

        // If schedulePeriodic returns false, a job is cancelled by id and the periodic schedule is
        // tried once more. The class lock runs this step for events and perf one at a time.
        synchronized (UploadManager.class) {
            // schedule the task by interval.
            if (!JobScheduler.getInstance(context).schedulePeriodic(job, interval, 0)) {
                JobScheduler.getInstance(context).cancel(StringDecoder.decode("").intern());
                JobScheduler.getInstance(context).schedulePeriodic(job, interval, 0);
            }
        }
    }

    /**
     * Works like scheduleEventUpload, but uses perfEnabled and perfInterval and a one-off delay of
     * 15.
     */
    public final void schedulePerfUpload() {

        if (!UploadManager.getInstance(context).getConfig().perfEnabled) {
            return;
        }

        PerfUploadJob job = new PerfUploadJob(context);
        int interval = (int) UploadManager.getInstance(context).getConfig().perfInterval;
        if (interval < 1800) {
            interval = 1800;
        }

        long lastTime = SavedTimes.getInstance(context).getTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        if (System.currentTimeMillis() - lastTime > interval * 1000) {

            JobScheduler.getInstance(context).schedule(new PerfScheduleTask(this, job), 15);
        }

        synchronized (UploadManager.class) {
            // schedule the task by interval.
            if (!JobScheduler.getInstance(context).schedulePeriodic(job, interval, 0)) {
                JobScheduler.getInstance(context).cancel(StringDecoder.decode("").intern());
                JobScheduler.getInstance(context).schedulePeriodic(job, interval, 0);
            }
        }
    }
}
