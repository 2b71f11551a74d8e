package com.igexin.push.config;

/** Saves the settings text that the server sent. */
public class ConfigManager$8 extends ConfigRowTask {
    public ConfigManager$8(ConfigManager manager, String value) {
        super(manager, ConfigManager.ROW_CONFIG, value);
    }
}
