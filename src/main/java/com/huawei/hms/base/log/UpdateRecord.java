package com.huawei.hms.base.log;

import android.content.Context;

/** One node of the HMS log chain: each node prints a record and hands it to the next. */
public interface UpdateRecord {
    void init(Context context, String tag);

    void println(String message, int level, String tag, String originMsg);
}
