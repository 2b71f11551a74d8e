package com.igexin.push.core.config;

import com.igexin.push.core.PushConfig;
import com.igexin.push.db.DbTask;

/** Saves the time of the last BI upload (PushConfig.lastUploadTime). */
public class LastUploadSaveTask extends DbTask {
    private static final int ROW_LAST_UPLOAD = 26;

    public LastUploadSaveTask(ConfigStore store) {
    }

    @Override
    public void run() {
        ConfigStore.saveStringRow(db, ROW_LAST_UPLOAD, String.valueOf(PushConfig.lastUploadTime));
    }
}
