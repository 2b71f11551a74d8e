package com.xiaomi.upload.manager;

import com.xiaomi.push.k;

/** Runs a periodic upload once, early, on the manager's executor, when the last upload is older than its interval. */
abstract class EarlyUploadTask extends k.a {

    private final UploadManager manager;
    private final k.a job;

    EarlyUploadTask(UploadManager manager, k.a job) {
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
