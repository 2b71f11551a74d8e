package com.igexin.push.config;

import com.igexin.foundation.core.log.DebugLog;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;

/** Applies the server's settings (a JSON object) to PushSettings: each key that names a setting sets it. */
public final class ConfigParser {
    private ConfigParser() {
    }

    /** Returns how many settings were set; a value of the wrong form leaves its setting as it was. */
    public static int parse(String response, boolean fromServer) {
        int applied = 0;
        try {
            JSONObject json = new JSONObject(response);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    Field field = PushSettings.class.getField(key);
                    if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == int.class) {
                        field.setInt(null, json.getInt(key));
                    } else if (type == long.class) {
                        field.setLong(null, json.getLong(key));
                    } else if (type == boolean.class) {
                        field.setBoolean(null, json.getBoolean(key));
                    } else if (type == String.class) {
                        field.set(null, json.getString(key));
                    } else {
                        continue;
                    }
                    applied++;
                } catch (Exception ignored) {
                    // not a setting, or a value of another form
                }
            }
        } catch (Exception e) {
            DebugLog.log(e.toString());
        }
        return applied;
    }
}
