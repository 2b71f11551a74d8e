/*
 * Job for JobScheduler that submits a PerfFlushTask to the manager's executor, but only when the
 * manager's perf total is positive; that total sums the count field of each pending PerfRecord.
 */
package com.xiaomi.upload.manager;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.JobScheduler;

final class PerfJob extends JobScheduler.Job {

    public final UploadManager manager;

    public PerfJob(UploadManager manager) {

        this.manager = manager;
    }

    @Override
    public final String getId() {

        return StringDecoder.decode("").intern();
    }

    @Override
    public final void run() {

        if (UploadManager.getPerfCount(manager) > 0) {

            UploadManager.getExecutor(manager).execute(new PerfFlushTask(this));
        }
    }
}
