package com.huawei.hms.aaid.task;

import android.content.Context;

/** The client that push tasks are run on; the calls to HMS Core itself are outside the app. */
public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
