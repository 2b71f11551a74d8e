/*
 * Keeps one process-wide map from host to Entry, where each entry holds a ttl and a timestamp.
 * Callers store entries with putEntry, look them up with getEntry, and then ask the entry whether
 * it is still valid. Each read and write logs the map size before and after.
 */
package com.huawei.hms.framework.network.grs.store;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExpiringCache {
    /**
     * Static and backed by a ConcurrentHashMap, so callers on different threads may get and put at
     * once. No method here removes entries, even expired ones.
     */
    private static Map<String, Entry> cache = new ConcurrentHashMap<>(16);

    public static Entry getEntry(String host) {
        String tmpDesc = StringDecoder._se_v1("").intern() + cache.size();
        Logger.v(StringDecoder._se_v1("").intern(), tmpDesc);
        Entry entry = cache.get(host);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
        return  entry;
    }

    /**
     * put entry to cache.
     */
    public static void putEntry(String host, Entry entry) {
        String tmpDesc = StringDecoder._se_v1("").intern() + cache.size();
        Logger.v(StringDecoder._se_v1("").intern(), tmpDesc);
        cache.put(host, entry);
        Logger.v(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + cache.size());
    }

    /**
     * define a entry to cache.
     */
    public static class Entry {

        private long timestamp;
        private long ttl;

        /**
         * construct param.
         */
        public Entry(long ttl, long timestamp) {
            this.ttl = ttl;
            this.timestamp = timestamp;
        }

        /**
         * Judge whether the entry is valid or not.
         */
        public boolean isValid() {
            // The timestamp must come from SystemClock.elapsedRealtime for this comparison to
            // hold. For example, timestamp 1000 with ttl 500 stays valid up to an elapsed time of
            // 1500 inclusive.
            return SystemClock.elapsedRealtime() - timestamp <= ttl;
        }

    }
}
