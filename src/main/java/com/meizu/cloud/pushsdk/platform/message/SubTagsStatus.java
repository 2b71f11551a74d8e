package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The answer to a tag subscription: the tags now held. */
public class SubTagsStatus extends BasicPushStatus {
    private List<String> tags;

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    public void parseValueData(JSONObject value) {
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        JSONArray array = value.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(array.optString(i));
        }
    }

    public List<String> getTags() {
        if (tags == null) {
            tags = new ArrayList<String>();
        }
        return tags;
    }
}
