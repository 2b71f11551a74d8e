package com.igexin.push.config;

import com.igexin.push.db.DbTask;

/** Saves the data-centre list that the server sent. */
public class ConfigManager$7 extends DbTask {
    private final ConfigManager manager;
    private final String value;

    public ConfigManager$7(ConfigManager manager, String value) {
        this.manager = manager;
        this.value = value;
    }

    @Override
    public void run() {
        manager.save(db, ConfigManager.ROW_IDC_CONFIG, value);
    }
}
