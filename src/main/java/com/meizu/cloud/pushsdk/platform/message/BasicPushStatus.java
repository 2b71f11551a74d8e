package com.meizu.cloud.pushsdk.platform.message;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A push server answer: {"code": "...", "message": "...", "value": {...}}; each status reads its value. */
public abstract class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code", null);
            message = object.optString("message", null);
            JSONObject value = object.optJSONObject("value");
            if (value != null) {
                parseValueData(value);
            }
        } catch (JSONException e) {
            DebugLogger.e("BasicPushStatus", "parse status error " + e.getMessage());
        }
    }

    public abstract void parseValueData(JSONObject value);

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
