package com.igexin.push.config;

/** Saves the data-centre list that the server sent. */
public class IdcConfigSaveTask extends ConfigRowTask {
    public IdcConfigSaveTask(ConfigManager manager, String value) {
        super(manager, ConfigManager.ROW_IDC_CONFIG, value);
    }
}
