/*
 * Parses a JSON string into an action bean that holds an action id, a type, a follow-up action id
 * and a delay in milliseconds. Only the private fromJson fills an instance, and the delay is read
 * back through a private getter.
 */
package com.igexin.push.core.bean;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionData extends BaseActionBean {

    private long delayMillis;

    /**
     * Returns null for null or empty input, and malformed JSON surfaces as a JSONException from
     * the JSONObject constructor. Keys missing from the object leave the matching inherited fields
     * unset.
     */
    private static ActionData fromJson(String json) throws JSONException {
        if (!TextUtils.isEmpty(json)) {
            ActionData actionData = new ActionData();
            JSONObject jsonObject = new JSONObject(json);
            String s = StringDecoder._se_v1("").intern();
            if (jsonObject.has(s)) {
                actionData.setActionId(jsonObject.getString(s));
            }

            s = StringDecoder._se_v1("").intern();
            if (jsonObject.has(s)) {
                actionData.setType(jsonObject.getString(s));
            }

            s = StringDecoder._se_v1("").intern();
            if (jsonObject.has(s)) {
                actionData.setDoActionId(jsonObject.getString(s));
            }

            s = StringDecoder._se_v1("").intern();
            // The delay defaults to 200 ms, and a read value is treated as seconds and scaled: 1.5
            // gives 1500 ms, and 0.0005 truncates to 0 ms. Zero or negative values keep the
            // default.
            long l = 200L;
            if (jsonObject.has(s)) {
                double d = jsonObject.getDouble(s);
                if (!(d <= 0)) {
                    l = (long)(d * 1000);
                }
            }
            actionData.setDelayMillis(l);

            return actionData;
        }
        return null;
    }

    private long getDelayMillis() {
        return delayMillis;
    }

    private void setDelayMillis(long j) {
        delayMillis = j;
    }
}
