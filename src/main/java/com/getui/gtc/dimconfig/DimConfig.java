/*
 * Fetches a configuration map from the server and writes its entries into DimManager as module,
 * key and value triples. Creating the singleton through DimConfigHolder sends the request. Both
 * the map returned directly and the zip map later passed to the callback go through loadConfig.
 * loadConfig splits three list-valued entries into items and maps each item's key to one or more
 * target keys with expandKeys; the two timed lists have their values multiplied by 1000, while two
 * more entries are stored unchanged. Each of the five steps runs in its own try block, so one that
 * fails does not stop the others.
 */
package com.getui.gtc.dimconfig;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.dim.DimManager;
import com.getui.gtc.logging.AppLogger;
import com.getui.gtc.request.Callback;
import com.getui.gtc.request.ServerRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DimConfig {

    /**
     * Runs each time an instance is built, and each time it sends a new request. Whichever
     * loadConfig call runs later overwrites values written earlier under the same module and key.
     */
    private DimConfig() {
        // 立即载入返回的配置，回调中收到的配置也会载入
        loadConfig(ServerRequest.requestServer(new Callback() {
            @Override
            public void onFailure(Exception e) {
            }

            @Override
            public void onMapResponse(Map<String, String> dataMap, Map<String, String> dataZipMap) {
                // Only dataZipMap is loaded; dataMap is not read by this callback.
                loadConfig(dataZipMap);
            }
        }));
    }

    /**
     * Public constructor that forwards to the private one, so any call to it, not just the
     * holder's, sends another server request and reloads the configuration.
     */
    public DimConfig(byte unused) {
        this();
    }

    // 将配置中的键展开为对应的一个或多个键，未知的键返回空列表
    private static List<String> expandKeys(String key) {
        final List<String> keys = new ArrayList<>();
        int index = -1;
        // The hashCode switch picks one candidate and equals then confirms it. A different string
        // that happens to share a listed hash therefore leaves index at -1 and falls through to
        // the empty result.
        switch (key.hashCode()) {
            case -2067590209:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 0;
                }
                break;
            case -1969347631:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 1;
                }
                break;
            case -1340280539:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 2;
                }
                break;
            case -57967328:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 3;
                }
                break;
            case 3367:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 4;
                }
                break;
            case 107855:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 5;
                }
                break;
            case 113104:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 6;
                }
                break;
            case 114381:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 7;
                }
                break;
            case 3049826:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 8;
                }
                break;
            case 3236040:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 9;
                }
                break;
            case 3236474:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 10;
                }
                break;
            case 3403373:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 11;
                }
                break;
            case 34872228:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 12;
                }
                break;
            case 93997959:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 13;
                }
                break;
            case 100017508:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 14;
                }
                break;
            case 104069929:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 15;
                }
                break;
            case 312410100:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 16;
                }
                break;
            case 343836312:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 17;
                }
                break;
            case 440309782:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 18;
                }
                break;
            case 554360568:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 19;
                }
                break;
            case 722989291:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 20;
                }
                break;
            case 786283638:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 21;
                }
                break;
            case 1400869784:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 22;
                }
                break;
            case 1843485230:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 23;
                }
                break;
            case 2143468284:
                if (key.equals(StringDecoder._se_v1("").intern())) {
                    index = 24;
                }
                break;
            default:
                break;
        }
        final String expanded;
        // Each known key has a primary target held in expanded. Cases 4, 5 and 8 first add one
        // extra target and cases 9, 10 and 14 add two, so a known key yields one to three keys,
        // with the extra ones ahead of the primary.
        switch (index) {
            case 0:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 1:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 2:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 3:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 4:
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 5:
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 6:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 7:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 8:
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 9:
                keys.add(StringDecoder._se_v1("").intern());
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 10:
                keys.add(StringDecoder._se_v1("").intern());
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 11:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 12:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 13:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 14:
                keys.add(StringDecoder._se_v1("").intern());
                keys.add(StringDecoder._se_v1("").intern());
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 15:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 16:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 17:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 18:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 19:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 20:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 21:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 22:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 23:
                expanded = StringDecoder._se_v1("").intern();
                break;
            case 24:
                expanded = StringDecoder._se_v1("").intern();
                break;
            default:
                // Unknown keys return here before anything is added, so the caller's loop over the
                // result writes nothing for them.
                return keys;
        }
        // The primary target is appended last, after any extra targets added in its case.
        keys.add(expanded);
        return keys;
    }

    // 载入配置信息
    public static void loadConfig(Map<String, String> configMap) {
        final String passthroughDimName = StringDecoder._se_v1("").intern();
        final String copiedDimName = StringDecoder._se_v1("").intern();
        final String passthroughConfigKey = StringDecoder._se_v1("").intern();
        final String copiedConfigKey = StringDecoder._se_v1("").intern();
        final String countListKey = StringDecoder._se_v1("").intern();
        final String secondTimedListKey = StringDecoder._se_v1("").intern();
        final String firstTimedListKey = StringDecoder._se_v1("").intern();
        final String entrySeparator = StringDecoder._se_v1("").intern(); // 第1（最外层）字符串分割符
        final String keyValueSeparator = StringDecoder._se_v1("").intern(); // 第2层字符串分割符

        // A null or empty map is a no-op, so callers may pass either without checking first.
        if (configMap == null || configMap.size() <= 0) {
            return;
        }

        // 任一项出错即停止处理该配置
        try {
            // First timed list: each item is either a bare number or key, separator, number, and
            // every number is stored multiplied by 1000.
            if (configMap.containsKey(firstTimedListKey)) {
                String firstTimedList = configMap.get(firstTimedListKey);
                // String.split reads the separator as a regular expression, while contains below
                // matches it literally; split also drops trailing empty items.
                String[] configArray = firstTimedList.split(entrySeparator);
                for (String keyValue : configArray) {
                    final boolean containTag = keyValue.contains(keyValueSeparator);

                    // The module name is the same for every item in this list. An item without a
                    // separator stores its scaled value with the module name used as the key too.
                    final String module = StringDecoder._se_v1("").intern();
                    if (containTag) {
                        // For an item such as a<sep>b<sep>c only a and b are used. If nothing
                        // follows the separator, split leaves one element, and index 1 throws,
                        // ending this list.
                        final String[] keyAndValue = keyValue.split(keyValueSeparator);

                        final String entryKey = keyAndValue[0];

                        final List<String> keys = expandKeys(entryKey);

                        // The value is parsed before the loop. A non-numeric value therefore
                        // throws even when the key is unknown, and items already written stay set.
                        final long parsedValue = Long.parseLong(keyAndValue[1]);
                        for (String key : keys) {
                            // Multiplied as long: an item with value 30 whose key expands to two
                            // names writes "30000" under both of them.
                            DimManager.getInstance().set(module, key, String.valueOf(parsedValue * 1000));
                        }
                    } else {
                        final long parsedValue = Long.parseLong(keyValue);
                        DimManager.getInstance().set(module, module, String.valueOf(parsedValue * 1000));
                    }
                }
            }
        } catch (Throwable e) {
            // Throwable is caught, so even errors are only logged as warnings before the next list
            // is tried.
            AppLogger.warnThrowable(e);
        }

        try {
            // Second timed list, with the same parsing and scaling as the first but its own config
            // key. Because it runs afterwards, it overwrites the first list's values for any
            // module and key that both produce.
            if (configMap.containsKey(secondTimedListKey)) {
                String secondTimedList = configMap.get(secondTimedListKey);
                String[] configArray = secondTimedList.split(entrySeparator);
                for (String keyValue : configArray) {
                    final boolean containTag = keyValue.contains(keyValueSeparator);

                    final String module = StringDecoder._se_v1("").intern();
                    if (containTag) {
                        final String[] keyAndValue = keyValue.split(keyValueSeparator);

                        final String entryKey = keyAndValue[0];

                        final List<String> keys = expandKeys(entryKey);

                        final long parsedValue = Long.parseLong(keyAndValue[1]);
                        for (String key : keys) {
                            DimManager.getInstance().set(module, key, String.valueOf(parsedValue * 1000));
                        }
                    } else {
                        final long parsedValue = Long.parseLong(keyValue);
                        DimManager.getInstance().set(module, module, String.valueOf(parsedValue * 1000));
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.warnThrowable(e);
        }

        try {
            // Count list: values are parsed as int and stored without scaling, so 5 stays "5". A
            // value outside the int range throws and ends this list at that item.
            if (configMap.containsKey(countListKey)) {
                String countList = configMap.get(countListKey);
                String[] array = countList.split(entrySeparator);
                for (String keyValue : array) {
                    final boolean containTag = keyValue.contains(keyValueSeparator);

                    final String module = StringDecoder._se_v1("").intern();
                    if (containTag) {
                        final String[] keyAndValue = keyValue.split(keyValueSeparator);

                        final String entryKey = keyAndValue[0];

                        final List<String> keys = expandKeys(entryKey);

                        final int parsedValue = Integer.parseInt(keyAndValue[1]);
                        for (String key : keys) {
                            DimManager.getInstance().set(module, key, String.valueOf(parsedValue));
                        }
                    } else {
                        final int parsedValue = Integer.parseInt(keyValue);
                        DimManager.getInstance().set(module, module, String.valueOf(parsedValue));
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.warnThrowable(e);
        }

        try {
            // The copied value is stored as received, with its dimension name used as both module
            // and key; no parsing happens here.
            if (configMap.containsKey(copiedConfigKey)) {
                String copiedValue = configMap.get(copiedConfigKey);
                DimManager.getInstance().set(copiedDimName, copiedDimName, copiedValue);
            }
        } catch (Throwable e) {
            AppLogger.warnThrowable(e);
        }

        try {
            // Runs last, storing the passthrough value as received under its own dimension name,
            // used as both module and key.
            if (configMap.containsKey(passthroughConfigKey)) {
                String passthroughValue = configMap.get(passthroughConfigKey);
                DimManager.getInstance().set(passthroughDimName, passthroughDimName, passthroughValue);
            }
        } catch (Throwable e) {
            AppLogger.warnThrowable(e);
        }
    }

    public static final class DimConfigHolder {
        /**
         * Built when the JVM first initialises DimConfigHolder, at the first getInstance call, so
         * the server request is sent then rather than when DimConfig is loaded.
         */
        private static final DimConfig instance = new DimConfig((byte) 0);

        public static DimConfig getInstance() {
            return instance;
        }
    }

}
