/*
 * Holds one probed server endpoint: its configured host name, the ip string last reached, the
 * measured latency and measurement time, and hit and miss counters. A record is valid while it has
 * an ip, the measurement is no older than XfrSettings.addressTtl milliseconds, and no counted hit
 * has happened since the last update. resolve returns the ip while the record is valid and falls
 * back to the host name otherwise. update, called after a successful probe, sets new values and
 * resets the counters.
 */
package com.igexin.push.connect;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class AddressRecord {
    private int missCount;
    private int hitCount;
    private String hostName;

    /**
     * Integer.MAX_VALUE and -1 mean "not measured": toJson leaves latency and timestamp out while
     * they hold these values, and clear restores them.
     */
    public long latency = 2147483647L;
    public long timestamp = -1L;

    public boolean needsRefresh = true;

    public String ip;
    public int port;

    private final static String EMPTY = "";
    private final int version;

    public AddressRecord() {
        version = 1;
    }

    public AddressRecord(String hostName, int port) {
        version = 1;
        this.hostName = hostName;
        this.port = port;
    }

    public final synchronized String getHostName() {
        return hostName;
    }

    /**
     * With isResolve true, a valid return increments hitCount, which makes the next isValid false.
     * Each fresh measurement therefore serves one counted resolve; the following call returns the
     * host name until update runs again.
     */
    public final synchronized String resolve(boolean isResolve) {
        if (isValid()) {
            if (isResolve) {
                ++hitCount;
            }
            needsRefresh = false;
            return ip;
        }

        // Invalidating drops the ip so the record needs a new probe; missCount is kept and rises
        // only on counted resolves.
        ip = null;
        hitCount = 0;
        needsRefresh = true;

        StringBuilder log = new StringBuilder(StringDecoder._se_v1("").intern());
        log.append(hostName);
        DebugLog.log(log.toString());
        if (isResolve) {
            ++missCount;
        }
        return hostName;
    }

    public final synchronized void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public final synchronized void update(String ip, long latency, long timestamp) {
        this.ip = ip;
        this.latency = latency;
        this.timestamp = timestamp;
        hitCount = 0;
        missCount = 0;
        needsRefresh = false;
    }

    public final synchronized void clear() {
        ip = null;
        latency = 2147483647L;
        timestamp = -1L;
        needsRefresh = true;
        hitCount = 0;
    }

    public final synchronized long getLatency() {
        return latency;
    }

    /**
     * A valid record is available. An invalid record with misses is reported unavailable once, and
     * that check zeroes missCount; for example, missCount 2 returns false, then the next call
     * returns true.
     */
    public final synchronized boolean isAvailable() {
        if (isValid()) {
            return true;
        }

        if (missCount <= 0) {
            return true;
        } else {
            missCount = 0;
            return false;
        }
    }

    public final synchronized void resetCounters() {
        hitCount = 0;
        missCount = 0;
    }

    private void setPort(int port) {
        this.port = port;
    }

    private void setLatency(long latency) {
        this.latency = latency;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    private void setIp(String ip) {
        this.ip = ip;
    }

    private void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    private String getIp() {
        return ip;
    }

    private int getPort() {
        return port;
    }

    private void reset() {
        ip = null;
        hitCount = 0;
        needsRefresh = true;
    }

    /**
     * Example: with addressTtl of 60000, a record updated 70000 ms ago is invalid even when
     * hitCount is 0.
     */
    private boolean isValid() {
        return ip != null &&
               System.currentTimeMillis() - timestamp <= XfrSettings.addressTtl &&
               hitCount <= 0;
    }

    /**
     * Returns null when the host name or ip is missing, or when JSONObject rejects a value.
     */
    public final JSONObject toJson() {
        if (hostName == null || ip == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder._se_v1("").intern(), hostName);
            json.put(StringDecoder._se_v1("").intern(), ip);
            if (latency != 2147483647L) {
                json.put(StringDecoder._se_v1("").intern(), latency);
            }
            json.put(StringDecoder._se_v1("").intern(), port);
            if (timestamp != -1L) {
                json.put(StringDecoder._se_v1("").intern(), timestamp);
            }
            json.put(StringDecoder._se_v1("").intern(), needsRefresh);
            json.put(StringDecoder._se_v1("").intern(), version);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
