package com.igexin.push.core.action.handler2;

import org.json.JSONArray;

/** Picks the config URL of the server's data-centre list: its first non-empty entry, or null. */
public final class IdcUrlBuilder {
    private IdcUrlBuilder() {
    }

    public static String build(JSONArray idcConfig) {
        if (idcConfig == null) {
            return null;
        }
        for (int i = 0; i < idcConfig.length(); i++) {
            String url = idcConfig.optString(i, null);
            if (url != null && !url.isEmpty()) {
                return url;
            }
        }
        return null;
    }
}
