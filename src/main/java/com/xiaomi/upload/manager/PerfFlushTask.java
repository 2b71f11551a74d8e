package com.xiaomi.upload.manager;

/** Flushes the pending perf records of the job's manager. */
final class PerfFlushTask implements Runnable {

    private final PerfJob job;

    PerfFlushTask(PerfJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        UploadManager.flushPerfOf(job.manager);
    }
}
