package com.igexin.push.config;

/** Saves the data-centre list that the server sent. */
public class ConfigManager$7 extends ConfigRowTask {
    public ConfigManager$7(ConfigManager manager, String value) {
        super(manager, ConfigManager.ROW_IDC_CONFIG, value);
    }
}
