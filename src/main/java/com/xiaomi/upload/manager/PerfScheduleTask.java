package com.xiaomi.upload.manager;

import com.xiaomi.push.PerfUploadJob;

/** Runs the periodic perf upload once, early, when the last upload is older than its interval. */
final class PerfScheduleTask extends EarlyUploadTask {

    PerfScheduleTask(UploadManager manager, PerfUploadJob job) {
        super(manager, job);
    }
}
