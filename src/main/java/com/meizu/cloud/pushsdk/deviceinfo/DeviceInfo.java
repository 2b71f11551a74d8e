/*
 * Gathers device and app details into three string-keyed maps, filled once in the private
 * constructor that Builder.build() calls. Build properties are always read; device id, screen
 * size, network type and app package data are read only when the Builder was given a Context. The
 * put helpers drop entries with an empty name or a null or empty value, so a missing property
 * leaves no key instead of a blank one. The getters hand out the internal maps themselves.
 */
package com.meizu.cloud.pushsdk.deviceinfo;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.tracker.utils.DeviceUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfo {
    /**
     * Build properties, device id and the joined screen size; each value is a non-empty string
     * except the size, which is stored without the put checks.
     */
    private final HashMap<String, String> stringValues = new HashMap<String, String>();
    /**
     * App package name, version name, version code and the 1/0 receiver flag.
     */
    private final HashMap<String, Object> objectValues = new HashMap<String, Object>();
    /**
     * Only the network type is stored here.
     */
    private final HashMap<String, Object> extraValues = new HashMap<String, Object>();
    private static final String TAG = "";

    /**
     * Build info comes first and needs no context; without setContext the result holds only those
     * string entries and the other two maps stay empty.
     */
    private DeviceInfo(Builder builder) {
        this.addBuildInfo();
        if (Builder.getContext(builder) != null) {
            this.addDeviceId(Builder.getContext(builder));
            this.addScreenSize(Builder.getContext(builder));
            this.addNetworkType(Builder.getContext(builder));
            this.addAppInfo(Builder.getContext(builder));
        }
        DebugLogger.i(TAG, StringDecoder._se_v1("").intern());
    }

    /**
     * Width and height become one string with a separator between them, e.g. 1080 and 2340 give
     * "1080", the separator, then "2340"; this goes straight into stringValues.
     */
    private void addSize(String name, int width, int heigth) {
        String size = width + StringDecoder._se_v1("").intern() + heigth;
        this.stringValues.put(name, size);
    }

    /**
     * Non-string values such as an Integer 0 are kept; only null and empty strings are skipped.
     */
    private void putObject(String name, Object o) {
        if (!TextUtils.isEmpty(name) && o != null) {
            if (o instanceof String && ((String) o).isEmpty()) {
                return;
            }
            this.objectValues.put(name, o);
        }
    }

    /**
     * A null or empty Build field or device id simply leaves its key out.
     */
    private void putString(String name, String value) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
            this.stringValues.put(name, value);
        }
    }

    private void addDeviceId(Context context) {
        String myuid = DeviceUtils.getDeviceId(context);
        this.putString(StringDecoder._se_v1("").intern(), myuid);
    }

    /**
     * Same filtering as putObject, but the entry goes to extraValues.
     */
    private void putExtra(String name, Object o) {
        if (!TextUtils.isEmpty(name) && o != null) {
            if (o instanceof String && ((String) o).isEmpty()) {
                return;
            }
            this.extraValues.put(name, o);
        }
    }

    private void addNetworkType(Context context) {
        String name = MzSystemUtils.getNetWorkType(context);
        this.putExtra(StringDecoder._se_v1("").intern(), name);
    }

    private void addBuildInfo() {
        String name = Build.BRAND;
        this.putString(StringDecoder._se_v1("").intern(), name);
        String model = Build.MODEL;
        this.putString(StringDecoder._se_v1("").intern(), model);
        String sysVersion = Build.VERSION.RELEASE;
        this.putString(StringDecoder._se_v1("").intern(), sysVersion);
        String fingerPrint = Build.DISPLAY;
        this.putString(StringDecoder._se_v1("").intern(), fingerPrint);
        String language = MzSystemUtils.getCurrentLanguage();
        this.putString(StringDecoder._se_v1("").intern(), language);
    }

    private void addAppInfo(Context context) {
        String name = context.getPackageName();
        this.putObject(StringDecoder._se_v1("").intern(), name);
        String version = MzSystemUtils.getAppVersionName(context);
        this.putObject(StringDecoder._se_v1("").intern(), version);
        // A null version code is dropped by putObject rather than stored.
        Integer versionCode = MzSystemUtils.getAppVersionCode(context);
        this.putObject(StringDecoder._se_v1("").intern(), versionCode);
        String packageName = context.getPackageName();
        // 1 if the app declares the receiver, else 0
        boolean isSuper = !TextUtils.isEmpty(MzSystemUtils.findReceiver(context, StringDecoder._se_v1("").intern(), packageName));
        // The flag is boxed as a non-null Integer, so this entry is always added once a context is
        // present.
        this.putObject(StringDecoder._se_v1("").intern(), isSuper ? 1 : 0);
    }

    /**
     * Returns the live map, so a caller's changes alter this instance's data.
     */
    public Map<String, String> getStringValues() {
        return this.stringValues;
    }

    /**
     * Public and repeatable; a second call overwrites the same key. A null size logs an error and
     * adds no entry.
     */
    public void addScreenSize(Context context) {
        Point point = DeviceUtils.getScreenSize(context);
        if (point == null) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern());
        } else {
            this.addSize(StringDecoder._se_v1("").intern(), point.x, point.y);
        }
    }

    public Map<String, Object> getObjectValues() {
        return this.objectValues;
    }

    public Map<String, Object> getExtraValues() {
        return this.extraValues;
    }

    public static class Builder {
        private Context context = null;

        public Builder() {
        }

        /**
         * Static accessor the DeviceInfo constructor uses to read the builder's context, which
         * stays null until setContext is called.
         */
        public static Context getContext(Builder builder) {
            return builder.context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public DeviceInfo build() {
            return new DeviceInfo(this);
        }
    }
}
