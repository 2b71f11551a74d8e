package com.xiaomi.a.c;

import com.xiaomi.upload.model.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** Keeps event records: takes the pending map, adds a record, flushes the pending records. */
public interface a {

    void a(HashMap<String, ArrayList<BaseRecord>> pending);

    void a(BaseRecord record);

    void b();
}
