package com.getui.gtc.store;

import android.content.Context;
import android.content.SharedPreferences;


/**
 * The SDK's saved values by slot (4 client id, 6 last record report, 7 records, 9 generated id,
 * 15 last app-info report) in the app's private preferences, and the download retry state of the
 * ext items (by item id, in the cache table).
 */
public final class ConfigStore {

    public String clientId;
    public String generatedId;
    public String records;
    public long lastReportTime;
    public long lastAppInfoTime;

    private final SharedPreferences prefs;
    private final CacheTable cacheTable;

    ConfigStore(Context context, CacheTable cacheTable) {
        this.cacheTable = cacheTable;
        prefs = context.getSharedPreferences("gtc_store", Context.MODE_PRIVATE);
        clientId = prefs.getString("4", null);
        lastReportTime = prefs.getLong("6", 0L);
        records = prefs.getString("7", null);
        generatedId = prefs.getString("9", null);
        lastAppInfoTime = prefs.getLong("15", 0L);
    }

    public boolean save(int slot, String value) {
        return prefs.edit().putString(String.valueOf(slot), value).commit();
    }

    public boolean update(int slot, Object value) {
        if (value instanceof Long) {
            return prefs.edit().putLong(String.valueOf(slot), (Long) value).commit();
        }
        return save(slot, value == null ? null : String.valueOf(value));
    }

    public void setRecords(String value) {
        if (update(7, value)) {
            records = value;
        }
    }

    public int getRetryCount(int itemId) {
        return cacheTable.getStatus(itemId);
    }

    public long getLastTime(int itemId) {
        return cacheTable.getExpiry(itemId);
    }

    public void saveRetry(int itemId, long time, int count) {
        cacheTable.putTimestampWithStatus(itemId, time, count);
    }

    static ConfigStore create() {
        return StoreManager.Holder.getInstance().configStore;
    }
}
