package com.igexin.push.core.store;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.config.ConfigStore;
import com.igexin.push.db.DbTask;

/** Saves the time until which pushes are held back (PushConfig.delayTime). */
public class DelayTimeTask extends DbTask {
    private static final int ROW_DELAY_TIME = 24;

    public DelayTimeTask(ConfigStore store) {
    }

    @Override
    public void run() {
        ConfigStore.saveStringRow(db, ROW_DELAY_TIME, String.valueOf(PushConfig.delayTime));
    }
}
