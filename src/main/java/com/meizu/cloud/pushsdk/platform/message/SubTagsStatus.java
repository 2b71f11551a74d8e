package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The answer to a tag subscription: the tags now held. */
public class SubTagsStatus extends BasicPushStatus {
    private final List<String> tags = new ArrayList<String>();

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) {
        JSONArray array = value.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
    }

    public List<String> getTags() {
        return tags;
    }
}
