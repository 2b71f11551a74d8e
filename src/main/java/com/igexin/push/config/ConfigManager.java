package com.igexin.push.config;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.config.ConfigStore;

/** Keeps the server's settings in the SDK's database: the settings text, the data-centre list and single values. */
public class ConfigManager {
    static final int ROW_CONFIG = 60;
    static final int ROW_IDC_CONFIG = 61;
    static final int ROW_HEARTBEAT_INTERVAL = 62;
    static final int ROW_SOCKET_TIMEOUT = 63;
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    void save(SQLiteDatabase db, int row, String value) {
        ConfigStore.saveStringRow(db, row, value);
    }
}
