package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.upload.manager.UploadManager;

/** The periodic perf upload: flushes the merged perf records and notes the time. */
public final class PerfUploadJob extends JobScheduler.Job {

    private final Context context;

    public PerfUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public void run() {
        UploadManager.flushPerfOf(UploadManager.getInstance(context));
        SavedTimes.getInstance(context).putTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), System.currentTimeMillis());
    }
}
