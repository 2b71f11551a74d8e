package com.xiaomi.a.c;

import com.xiaomi.upload.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps event records: takes the pending map, adds a record, flushes the pending records. */
public interface EventRecordHandler {

    void setPending(HashMap<String, ArrayList<BaseRecord>> pending);

    void add(BaseRecord record);

    void flush();
}
