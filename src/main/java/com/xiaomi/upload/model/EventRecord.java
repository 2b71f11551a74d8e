/*
 * Event record that adds a name, a code, a timestamp and content to the base JSON.
 */
package com.xiaomi.upload.model;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {

    public String eventName;
    /**
     * 时间戳
     */
    public long timestamp;
    public int eventCode;
    public String content;

    @Override
    public final JSONObject toJson() {

        try {

            JSONObject result = super.toJson();
            // Null from the base means a put failed there; returning null here means callers never
            // get a partial object.
            if (result == null) {
                return null;
            }
            result.put(StringDecoder.decode("").intern(), eventName);
            result.put(StringDecoder.decode("").intern(), eventCode);
            result.put(StringDecoder.decode("").intern(), timestamp);
            // A null content is written as an empty string, so the key is always present.
            result.put(StringDecoder.decode("").intern(), content == null ? "" : content);
            return result;
        } catch (JSONException e) {

            Logger.logException(e);
        }
        return null;
    }

    @Override
    public final String toJsonString() {

        return super.toJsonString();
    }
}
