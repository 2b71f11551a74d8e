package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's settings: whether push is on and whether the SDK logs for debugging. */
public final class ClientConfigManagerImpl {
    private static final String PREFS = "com.vivo.push.client_config";
    private static final String KEY_PUSH = "enable_push";
    private static final String KEY_DEBUG = "debug";
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public boolean isEnablePush() {
        return prefs.getBoolean(KEY_PUSH, true);
    }

    public boolean isDebug() {
        return prefs.getBoolean(KEY_DEBUG, false);
    }

    /** Stores the debug switch a toggle command carries (1 on, else off) and answers it. */
    public boolean isDebug(int flag) {
        boolean debug = flag == 1;
        prefs.edit().putBoolean(KEY_DEBUG, debug).apply();
        return debug;
    }

    /** Drops the push settings. */
    public void clearPush() {
        prefs.edit().remove(KEY_PUSH).apply();
    }
}
