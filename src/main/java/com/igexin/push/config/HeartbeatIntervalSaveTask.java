package com.igexin.push.config;

import com.igexin.push.db.DbTask;

/** Saves the heartbeat interval the app set (PushSettings.heartbeatInterval). */
public class HeartbeatIntervalSaveTask extends DbTask {
    private final ConfigManager manager;

    public HeartbeatIntervalSaveTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.save(db, ConfigManager.ROW_HEARTBEAT_INTERVAL, String.valueOf(PushSettings.heartbeatInterval));
    }
}
