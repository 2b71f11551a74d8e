package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A pass-through message: content and parameters the push service hands to the app unshown. */
public final class UnvarnishedMessage {
    private long msgId;
    private int targetType;
    private String targetContent;
    private String message;
    private final Map<String, String> params = new HashMap<>();

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt("targetType");
            this.targetContent = object.optString("targetContent", null);
            this.message = object.optString("message", null);
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    this.params.put(key, params.getString(key));
                }
            }
        } catch (JSONException e) {
            this.message = json;
        }
    }

    public String unpackToJson() {
        try {
            return new JSONObject().put("targetType", targetType).put("targetContent", targetContent)
                    .put("message", message).put("params", new JSONObject(params)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return targetType;
    }

    public String getTragetContent() {
        return targetContent;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
