package com.xiaomi.upload.manager;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** Runs the periodic event upload once, early, when the last upload is older than its interval. */
final class EventScheduleTask extends k.a {

    private final UploadManager manager;
    private final an job;

    EventScheduleTask(UploadManager manager, an job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public String a() {
        return job.a();
    }

    @Override
    public void run() {
        manager.executor.execute(job);
    }
}
