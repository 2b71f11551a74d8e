package com.xiaomi.filecache;

import android.content.Context;

import com.xiaomi.push.FileUtils;
import com.xiaomi.upload.model.BaseRecord;
import com.xiaomi.upload.model.PerfRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The perf record store: records of one type and metric are merged (counts and durations add up)
 * in the pending map; a flush uploads the merged records and empties the map.
 */
public class PerfStore implements com.xiaomi.a.c.PerfRecordHandler {

    private final Context context;
    private HashMap<String, HashMap<String, BaseRecord>> pending;

    public PerfStore(Context context) {
        this.context = context;
    }

    @Override
    public void setPending(HashMap<String, HashMap<String, BaseRecord>> pending) {
        this.pending = pending;
    }

    @Override
    public synchronized void add(BaseRecord record) {
        if (!(record instanceof PerfRecord) || pending == null) {
            return;
        }
        PerfRecord perf = (PerfRecord) record;
        String type = String.valueOf(perf.type);
        String key = String.valueOf(perf.metricType);
        HashMap<String, BaseRecord> byKey = pending.get(type);
        if (byKey == null) {
            byKey = new HashMap<>();
            pending.put(type, byKey);
        }
        PerfRecord merged = (PerfRecord) byKey.get(key);
        if (merged == null) {
            byKey.put(key, perf);
        } else {
            merged.count += perf.count;
            merged.duration += perf.duration;
        }
    }

    @Override
    public synchronized void flush() {
        if (pending == null || pending.isEmpty()) {
            return;
        }
        List<String> records = new ArrayList<>();
        for (HashMap<String, BaseRecord> byKey : pending.values()) {
            for (BaseRecord record : byKey.values()) {
                records.add(record.toJsonString());
            }
        }
        pending.clear();
        FileUtils.upload(context, records);
    }
}
