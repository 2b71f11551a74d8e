package com.xiaomi.upload.manager;

import com.xiaomi.upload.model.PerfRecord;

/** Queues one perf record on the manager's thread. */
final class PerfUploadTask implements Runnable {

    private final UploadManager manager;
    private final PerfRecord record;

    PerfUploadTask(UploadManager manager, PerfRecord record) {
        this.manager = manager;
        this.record = record;
    }

    @Override
    public void run() {
        UploadManager.enqueuePerf(manager, record);
    }
}
