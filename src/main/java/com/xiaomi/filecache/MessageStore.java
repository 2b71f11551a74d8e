package com.xiaomi.filecache;

import com.xiaomi.upload.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An event record store ({@link com.xiaomi.a.c.EventRecordHandler}) under its long names, plus the cache-file
 * upload.
 */
public interface MessageStore extends com.xiaomi.a.c.EventRecordHandler {

    void processCacheFiles();

    void addMessage(BaseRecord message);

    void flushPending();

    void setMessageMap(HashMap<String, ArrayList<BaseRecord>> messages);

    @Override
    default void setPending(HashMap<String, ArrayList<BaseRecord>> pending) {
        setMessageMap(pending);
    }

    @Override
    default void add(BaseRecord record) {
        addMessage(record);
    }

    @Override
    default void flush() {
        flushPending();
    }
}
