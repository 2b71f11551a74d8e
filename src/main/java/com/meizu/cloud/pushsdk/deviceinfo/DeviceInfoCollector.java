/*
 * Turns a fresh DeviceInfo for the given context into a Payload, putting each non-empty map under
 * its own key. reportDeviceInfo does this collection on a CachedExecutor thread and sends the
 * payload's string form through HttpRequestManager, so the caller returns before the data is
 * gathered or sent.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.tracker.payload.Payload;
import com.meizu.cloud.pushsdk.http.HttpRequestManager;
import com.meizu.cloud.pushsdk.logging.executor.CachedExecutor;

import java.util.Map;

public class DeviceInfoCollector {
    public static Payload collectDeviceInfo(Context context) {
        Payload result = new Payload();
        DeviceInfo deviceInfo = createDeviceInfo(context);
        Map<String, String> values = deviceInfo.getStringValues();
        Map<String, Object> objValues = deviceInfo.getObjectValues();
        Map<String, Object> extraValues = deviceInfo.getExtraValues();
        // Empty maps are left out; with a null context only the string map can appear.
        if (values.size() > 0) {
            result.addMap(StringDecoder._se_v1("").intern(), values);
        }
        if (objValues.size() > 0) {
            result.addMap(StringDecoder._se_v1("").intern(), objValues);
        }
        if (extraValues.size() > 0) {
            result.addMap(StringDecoder._se_v1("").intern(), extraValues);
        }
        return result;
    }

    public static void reportDeviceInfo(final Context context) {
        // The Runnable holds onto the context until it runs, and collection happens on the
        // executor thread rather than the caller's.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Payload data = collectDeviceInfo(context);
                // The request body is the payload's toString output; nothing about the response is
                // handled here.
                HttpRequestManager.getInstance(context).request(StringDecoder._se_v1("").intern(),
                        null, data.toString());
            }
        });
    }

    private static DeviceInfo createDeviceInfo(Context context) {
        return new DeviceInfo.Builder().setContext(context).build();
    }
}
