/*
 * Performance record that adds metricType, count and duration to the base JSON. count and duration
 * stay at -1 unless they are set.
 */
package com.xiaomi.upload.model;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {

    public int metricType;
    /**
     * UploadManager.countPerf sums this field over pending records, so the -1 default takes one
     * off that total.
     */
    public long count = -1;
    public long duration = -1;

    @Override
    public final JSONObject toJson() {

        try {

            JSONObject result = super.toJson();
            if (result == null) {
                return null;
            }
            result.put(StringDecoder.decode("").intern(), metricType);
            result.put(StringDecoder.decode("").intern(), count);
            result.put(StringDecoder.decode("").intern(), duration);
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
