package com.igexin.sdk;

import android.content.Context;

/** The push SDK's entry (owned by the igexin-core area; minimal here: what the getui core reads). */
public class PushManager {
    /** Times the SDK was set going in this process. */
    public static int a_4;
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return null;
    }
}
