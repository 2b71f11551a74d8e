package com.igexin.push.config;

/** Saves the settings text that the server sent. */
public class ConfigSaveTask extends ConfigRowTask {
    public ConfigSaveTask(ConfigManager manager, String value) {
        super(manager, ConfigManager.ROW_CONFIG, value);
    }
}
