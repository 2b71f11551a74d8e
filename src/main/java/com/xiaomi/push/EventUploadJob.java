package com.xiaomi.push;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.filecache.MessageStore;
import com.xiaomi.upload.manager.UploadManager;

/** The periodic event upload: sends the event cache files and notes the time. */
public final class EventUploadJob extends JobScheduler.Job {

    private final Context context;

    public EventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public String getId() {
        return StringDecoder.decode("").intern();
    }

    @Override
    public void run() {
        UploadManager manager = UploadManager.getInstance(context);
        if (manager.eventHandler instanceof MessageStore) {
            ((MessageStore) manager.eventHandler).processCacheFiles();
        }
        SavedTimes.getInstance(context).putTime(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), System.currentTimeMillis());
    }
}
