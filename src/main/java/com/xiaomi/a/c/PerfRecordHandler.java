package com.xiaomi.a.c;

import com.xiaomi.upload.model.BaseRecord;

import java.util.HashMap;

/** Keeps perf records: takes the pending map (by type, then key), adds a record, flushes the pending records. */
public interface PerfRecordHandler {

    void setPending(HashMap<String, HashMap<String, BaseRecord>> pending);

    void add(BaseRecord record);

    void flush();
}
