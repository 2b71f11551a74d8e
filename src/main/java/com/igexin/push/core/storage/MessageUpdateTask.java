package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.H7520b0b0;

import com.igexin.push.core.config.MessageCache;
import com.igexin.push.db.DbTask;

/** Writes a cached message's new send time and count back to its row. */
public class MessageUpdateTask extends DbTask {
    private final long id;

    public MessageUpdateTask(MessageCache cache, ContentValues values, long id) {
        super(values);
        this.id = id;
    }

    @Override
    public void onExecute() {
        database.update(H7520b0b0._se_v1("").intern(), values, H7520b0b0._se_v1("").intern(),
                new String[] {String.valueOf(id)});
    }
}
