package com.xiaomi.filecache;

import com.xiaomi.upload.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** An event record store ({@link com.xiaomi.a.c.a}) under its long names, plus the cache-file upload. */
public interface MessageStore extends com.xiaomi.a.c.a {

    void processCacheFiles();

    void addMessage(BaseRecord message);

    void flushPending();

    void setMessageMap(HashMap<String, ArrayList<BaseRecord>> messages);

    @Override
    default void a(HashMap<String, ArrayList<BaseRecord>> pending) {
        setMessageMap(pending);
    }

    @Override
    default void a(BaseRecord record) {
        addMessage(record);
    }

    @Override
    default void b() {
        flushPending();
    }
}
