package com.igexin.push.config;

import com.igexin.push.db.DbTask;

/** Saves the socket timeout the app set (PushSettings.socketTimeout). */
public class SocketTimeoutSaveTask extends DbTask {
    private final ConfigManager manager;

    public SocketTimeoutSaveTask(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.save(db, ConfigManager.ROW_SOCKET_TIMEOUT, String.valueOf(PushSettings.socketTimeout));
    }
}
