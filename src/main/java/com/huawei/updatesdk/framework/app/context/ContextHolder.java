package com.huawei.updatesdk.framework.app.context;

import android.content.Context;

/** The update SDK's application context, set once by the app at start. */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    private Context context;

    private ContextHolder() {
    }

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public String getFilesPath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }

    public String getBasePath() {
        if (context == null) {
            return null;
        }
        java.io.File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
