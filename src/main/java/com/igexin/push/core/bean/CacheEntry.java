package com.igexin.push.core.bean;

/** A message kept in the cache table until the server has taken it: id, text, type, send time, tries. */
public class CacheEntry {
    public long id;
    public String data;
    public byte type;
    public long timestamp;
    public int count;

    public CacheEntry(long id, String data, byte type, long timestamp) {
        this.id = id;
        this.data = data;
        this.type = type;
        this.timestamp = timestamp;
    }
}
