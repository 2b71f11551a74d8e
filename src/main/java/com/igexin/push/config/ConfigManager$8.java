package com.igexin.push.config;

import com.igexin.push.db.DbTask;

/** Saves the settings text that the server sent. */
public class ConfigManager$8 extends DbTask {
    private final ConfigManager manager;
    private final String value;

    public ConfigManager$8(ConfigManager manager, String value) {
        this.manager = manager;
        this.value = value;
    }

    @Override
    public void run() {
        manager.save(db, ConfigManager.ROW_CONFIG, value);
    }
}
