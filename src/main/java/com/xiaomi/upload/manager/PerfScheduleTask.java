package com.xiaomi.upload.manager;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs the periodic perf upload once, early, when the last upload is older than its interval. */
final class PerfScheduleTask extends k.a {

    private final UploadManager manager;
    private final ao job;

    PerfScheduleTask(UploadManager manager, ao job) {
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
