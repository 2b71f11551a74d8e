package com.igexin.push.core.config;

import com.igexin.push.db.DbTask;

/** Takes a new device id and saves it to its row (3), as load reads it back. */
public class DeviceIdSaveTask extends DbTask {
    private static final int ROW_DEVICE_ID = 3;
    private final String deviceId;

    public DeviceIdSaveTask(ConfigStore store, String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        ConfigStore.saveStringRow(db, ROW_DEVICE_ID, deviceId);
    }
}
