package com.igexin.push.core.config;

import com.igexin.push.core.PushConfig;
import com.igexin.push.db.DbTask;

/** Saves the time of the last BI upload (PushConfig.lastUploadTime). */
public class ConfigStore$3 extends DbTask {
    private static final int ROW_LAST_UPLOAD = 26;

    public ConfigStore$3(ConfigStore store) {
    }

    @Override
    public void run() {
        ConfigStore.saveStringRow(db, ROW_LAST_UPLOAD, String.valueOf(PushConfig.lastUploadTime));
    }
}
