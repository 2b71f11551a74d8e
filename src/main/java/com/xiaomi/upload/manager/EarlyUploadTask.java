package com.xiaomi.upload.manager;

import com.xiaomi.push.JobScheduler;

/** Runs a periodic upload once, early, on the manager's executor, when the last upload is older than its interval. */
abstract class EarlyUploadTask extends JobScheduler.Job {

    private final UploadManager manager;
    private final JobScheduler.Job job;

    EarlyUploadTask(UploadManager manager, JobScheduler.Job job) {
        this.manager = manager;
        this.job = job;
    }

    @Override
    public String getId() {
        return job.getId();
    }

    @Override
    public void run() {
        manager.executor.execute(job);
    }
}
