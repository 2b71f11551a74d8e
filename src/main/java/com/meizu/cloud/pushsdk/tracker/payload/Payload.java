package com.meizu.cloud.pushsdk.tracker.payload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** An upload body: named maps, written as one JSON object. */
public class Payload {
    private final JSONObject json = new JSONObject();

    public void addMap(String key, Map<String, ?> map) {
        try {
            json.put(key, new JSONObject(map));
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
