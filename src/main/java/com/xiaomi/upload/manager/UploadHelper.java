/*
 * Entry points that wire a config and two record handlers into the UploadManager singleton and
 * pass single records to its executor. upload must run first: it points each handler at the
 * manager's pending maps, and only in the main process does it start the periodic event and perf
 * schedules. The two record methods return without doing anything on a null record or when the
 * config's matching switch is off.
 */
package com.xiaomi.upload.manager;

import android.content.Context;
import android.os.Process;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ProcessUtils;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;
import com.xiaomi.upload.model.UploadConfig;

public final class UploadHelper {

    public static void upload(Context context, UploadConfig config, com.xiaomi.a.c.EventRecordHandler eventHandler, com.xiaomi.a.c.PerfRecordHandler perfHandler) {

        Logger.info(new StringBuilder(StringDecoder.decode("").intern()).append(Process.myPid()).append(StringDecoder.decode("").intern()).append(Thread.currentThread().getId()).toString());
        UploadManager uploader = UploadManager.getInstance(context);
        uploader.config = config;
        uploader.eventHandler = eventHandler;
        uploader.perfHandler = perfHandler;
        // Handlers get the manager's own maps, so countEvents and countPerf read the same storage
        // the handlers were given.
        uploader.eventHandler.setPending(uploader.eventRecords);
        uploader.perfHandler.setPending(uploader.pendingRecords);
        // Other processes get the handlers but start no periodic jobs.
        if (ProcessUtils.isMainProcess(context)) {
            Logger.info("");
            uploader = UploadManager.getInstance(context);
            UploadManager.getInstance(uploader.context).scheduleEventUpload();
            UploadManager.getInstance(uploader.context).schedulePerfUpload();
        }
    }

    public static void uploadEvent(Context context, EventRecord record) {

        if (record == null) {
            return;
        }

        UploadManager uploader = UploadManager.getInstance(context);
        if (!uploader.getConfig().eventEnabled) {
            return;
        }

        uploader.executor.execute(new EventUploadTask(uploader, record));
    }

    public static void uploadPerf(Context context, PerfRecord record) {

        if (record == null) {
            return;
        }

        final UploadManager uploader = UploadManager.getInstance(context);
        if (!uploader.getConfig().perfEnabled) {
            return;
        }

        uploader.executor.execute(new PerfUploadTask(uploader, record));
    }
}
