package com.xiaomi.upload.manager;

import com.xiaomi.push.EventUploadJob;

/** Runs the periodic event upload once, early, when the last upload is older than its interval. */
final class EventScheduleTask extends EarlyUploadTask {

    EventScheduleTask(UploadManager manager, EventUploadJob job) {
        super(manager, job);
    }
}
