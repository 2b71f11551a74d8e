/*
 * Base upload record that holds the common fields and writes them into a JSONObject; subclasses
 * add their own fields to it. osVersion and deviceInfo are read from Build and DeviceUtils
 * whenever a record is created. toJson returns null if any put throws, and toJsonString turns that
 * null into an empty string.
 */
package com.xiaomi.upload.model;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {

    public int type;

    public int versionCode;

    public String packageName;

    private String osVersion = Build.VERSION.RELEASE + StringDecoder.decode("").intern() + Build.VERSION.INCREMENTAL;

    private String deviceInfo = DeviceUtils.getModel();

    public String deviceId;
    public String region;

    public JSONObject toJson() {

        JSONObject result = new JSONObject();
        try {

            result.put(StringDecoder.decode("").intern(), type);
            result.put(StringDecoder.decode("").intern(), versionCode);
            result.put(StringDecoder.decode("").intern(), packageName);
            result.put(StringDecoder.decode("").intern(), osVersion);
            result.put(StringDecoder.decode("").intern(), deviceInfo);
            result.put(StringDecoder.decode("").intern(), deviceId);
            result.put(StringDecoder.decode("").intern(), region);
            return result;
        } catch (JSONException e) {

            Logger.logException(e);
            return null;
        }
    }

    public String toJsonString() {

        // toJson can be overridden, so for a subclass instance this call also writes that
        // subclass's fields.
        JSONObject result = toJson();
        if (result == null) {
            return "";
        }
        return result.toString();
    }
}
