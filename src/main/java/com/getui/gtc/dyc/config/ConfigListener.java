package com.getui.gtc.dyc.config;

import java.util.Map;

/** Hears that a dynamic config group was saved. */
public interface ConfigListener {
    void onConfigChanged(String key, Map<String, String> config);
}
