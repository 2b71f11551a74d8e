package com.xiaomi.upload.manager;

/** Flushes the pending event records of the job's manager. */
final class EventFlushTask implements Runnable {

    private final EventJob job;

    EventFlushTask(EventJob job) {
        this.job = job;
    }

    @Override
    public void run() {
        UploadManager.flushEventsOf(job.manager);
    }
}
