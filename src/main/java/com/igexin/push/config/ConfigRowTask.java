package com.igexin.push.config;

import com.igexin.push.db.DbTask;

/** Saves a value that the server sent in its row of the SDK's database. */
public class ConfigRowTask extends DbTask {
    private final ConfigManager manager;
    private final int row;
    private final String value;

    ConfigRowTask(ConfigManager manager, int row, String value) {
        this.manager = manager;
        this.row = row;
        this.value = value;
    }

    @Override
    public void run() {
        manager.save(db, row, value);
    }
}
