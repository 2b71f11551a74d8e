/*
 * Job for JobScheduler that submits an EventFlushTask to the manager's executor when it runs, but
 * only if the manager counts at least one pending event record.
 */
package com.xiaomi.upload.manager;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.JobScheduler;

final class EventJob extends JobScheduler.Job {

    public final UploadManager manager;

    public EventJob(UploadManager manager) {

        this.manager = manager;
    }

    @Override
    public final String getId() {

        return StringDecoder.decode("").intern();
    }

    @Override
    public final void run() {

        if (UploadManager.getEventCount(manager) > 0) {

            UploadManager.getExecutor(manager).execute(new EventFlushTask(this));
        }
    }

}
