package com.getui.gtc.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's server lists by name (built in from the manifest), with the one in use for each name:
 * a failed server makes way for the next in its list, and a server that answered is kept for the
 * next start.
 */
public final class ServerManager {

    private static final String PREFS = "gtc_servers";
    private static final Map<String, List<String>> servers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();

    public static synchronized void addBuildInServerMap(Map<String, List<String>> map) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            servers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
        }
    }

    /** Takes up the servers confirmed at earlier starts. */
    public static synchronized void updateConfigServerMap() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        for (Map.Entry<String, List<String>> entry : servers.entrySet()) {
            int index = entry.getValue().indexOf(prefs.getString(entry.getKey(), null));
            if (index >= 0) {
                current.put(entry.getKey(), index);
            }
        }
    }

    public static synchronized String getServer(String key) {
        List<String> list = servers.get(key);
        if (list == null || list.isEmpty()) {
            return "";
        }
        Integer index = current.get(key);
        return list.get(index == null ? 0 : index);
    }

    /** Moves past a failed server; false when the list has no further one. */
    public static synchronized boolean switchServer(String key, String failed) {
        List<String> list = servers.get(key);
        if (list == null) {
            return false;
        }
        if (!getServer(key).equals(failed)) {
            return true;
        }
        int next = current.get(key) + 1;
        if (next >= list.size()) {
            return false;
        }
        current.put(key, next);
        return true;
    }

    public static synchronized void confirmServer(String key, String server) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, server).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = GtcProvider.context();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
