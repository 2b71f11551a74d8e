/*
 * Parses delimited key/value text into shared maps on DeviceInfo. As a lazily created singleton,
 * it also registers DeviceInfo's receiver for one broadcast action. The two parsers differ only in
 * case handling: parseLowerCaseKeys lowercases keys alone and fills one map, while
 * parseLowerCaseString lowercases the whole input, values included, and fills another.
 */
package com.getui.gtc.dim.store;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLogger;

import java.util.HashMap;
import java.util.Map;

public final class ConfigStore {

    public final Map<String, Integer> entries;

    /**
     * Runs once, the first time InstanceHolder is used, so the receiver is registered only then.
     */
    private ConfigStore() {
        entries = new HashMap<>();

        IntentFilter filter = new IntentFilter(H7520b0b0._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.receiver, filter);
    }

    /**
     * 分割字符串为键值对并存入内存, 键转为小写
     *
     * @param content 解析内容
     */
    public static void parseLowerCaseKeys(String content) {

        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Each segment is trimmed before splitting, so spaces around segments do not reach the
        // keys.
        String[] segments = content.split(H7520b0b0._se_v1("").intern());

        for (String segment : segments) {
            segment = segment.trim();

            String separator = H7520b0b0._se_v1("").intern();
            String[] keyValues = segment.split(separator);

            // Segments with no separator are skipped. Anything after a second separator is
            // dropped. A trailing empty value leaves a single part, so it is skipped too. A
            // repeated key overwrites the earlier value.
            if (keyValues.length >= 2) {
                DeviceInfo.lowerCaseKeyValues.put(keyValues[0].trim().toLowerCase(), keyValues[1].trim());
                DimLogger.debug(H7520b0b0._se_v1("").intern() + keyValues[0].trim() + separator + keyValues[1].trim());
            }
        }

    }

    /**
     * 字符串转为小写后分割为键值对并存入内存
     *
     * @param content 解析内容
     */
    public static void parseLowerCaseString(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Lowercasing before the split means the values are stored lowercased as well, unlike in
        // parseLowerCaseKeys.
        String[] segments = content.toLowerCase().split(H7520b0b0._se_v1("").intern());

        for (String segment : segments) {

            segment = segment.trim();

            String separator = H7520b0b0._se_v1("").intern();
            String[] keyValues = segment.split(separator);

            if (keyValues.length >= 2) {
                DeviceInfo.lowerCaseValues.put(keyValues[0].trim(), keyValues[1].trim());
                DimLogger.debug(H7520b0b0._se_v1("").intern() + keyValues[0].trim() + separator + keyValues[1].trim());
            }
        }
    }

    /**
     * The JVM builds INSTANCE once, thread-safely, when getInstance first loads this holder.
     */
    public static final class InstanceHolder {
        private static final ConfigStore INSTANCE = new ConfigStore();

        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }
}
