/*
 * Resolves a device identifier and caches it in a static field. The path depends on a system
 * property read through SystemPropertyReader. If the property is non-empty, buildSerialId combines
 * Build.SERIAL with getImei. Otherwise readDeviceId calls a static method reflectively and falls
 * back to TelephonyManager.getDeviceId.
 */
package com.meizu.cloud.pushsdk.logging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.logging.reflect.Reflector;

public class DeviceIdHelper {

    /**
     * Empty means unresolved; a null result is also stored, and TextUtils.isEmpty treats it as
     * empty, so the lookup is retried on the next call.
     */
    private static String cachedDeviceId = "";

    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        if (!isPropertyEmpty()) {
            cachedDeviceId = buildSerialId(context);
        } else {
            cachedDeviceId = readDeviceId(context);
        }
        return cachedDeviceId;
    }

    public static boolean isPropertyEmpty() {
        String propertyValue =
                SystemPropertyReader.getSystemProperty(
                        StringDecoder.decode("").intern());
        // A non-empty value is logged and selects the serial-based branch.
        if (!TextUtils.isEmpty(propertyValue)) {
            DebugLogger.i(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + propertyValue);
            return false;
        }
        DebugLogger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern());
        return true;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String readDeviceId(Context context) {
        String deviceId = null;
        try {
            Class[] ps = {};
            InvokeResult ret = Reflector.forName(StringDecoder.decode("").intern())
                    .method(StringDecoder.decode("").intern(), ps).invokeStatic();
            // The reflective value is used only when the call succeeded and returned a non-empty
            // string.
            if (ret.success && !TextUtils.isEmpty((CharSequence) ret.value)) {
                deviceId = (String) ret.value;
            } else {
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(StringDecoder.decode("").intern());
                // Without a TelephonyManager the result is null.
                deviceId = tm != null ? tm.getDeviceId() : null;
            }
        } catch (Exception ex) {
            // Any exception is printed, and whatever deviceId holds at that point, possibly null,
            // is returned.
            ex.printStackTrace();
        }
        return deviceId;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        return null;
    }

    private static String buildSerialId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String serialId = Build.SERIAL;
        DebugLogger.i(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern() + serialId);
        // Returns the serial followed by the upper-cased IMEI with one substring removed, but only
        // when both are non-empty; otherwise null.
        if (!TextUtils.isEmpty(serialId)) {
            deviceId.append(serialId);
            String imei = getImei(context);
            DebugLogger.e(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern() + imei);
            if (!TextUtils.isEmpty(imei)) {
                return deviceId.append(imei.replace(StringDecoder.decode("").intern(), "").toUpperCase()).toString();
            }
        }
        return null;
    }
}
