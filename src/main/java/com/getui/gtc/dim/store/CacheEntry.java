package com.getui.gtc.dim.store;

/** A cached device-info value and when it was saved. */
public final class CacheEntry {

    public final Object data;
    public final long timestamp;

    public CacheEntry(Object data, long timestamp) {
        this.data = data;
        this.timestamp = timestamp;
    }
}
