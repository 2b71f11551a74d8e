package com.getui.gtc.dyc;

import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.log.GtcLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the registered listeners about saved config groups. */
public final class ConfigDispatcher {

    private static final ConfigDispatcher INSTANCE = new ConfigDispatcher();
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigDispatcher getInstance() {
        return INSTANCE;
    }

    public void registerListener(ConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(String key, Map<String, String> config) {
        for (ConfigListener listener : listeners) {
            try {
                listener.onConfigChanged(key, config);
            } catch (Throwable t) {
                GtcLog.logException(t);
            }
        }
    }
}
