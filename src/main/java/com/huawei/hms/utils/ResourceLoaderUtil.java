package com.huawei.hms.utils;

import android.content.Context;

/** Looks up the app's resources by name for the HMS SDK. */
public final class ResourceLoaderUtil {
    private static Context context;

    private ResourceLoaderUtil() {
    }

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static int getStringId(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        int id = getStringId(name);
        return id == 0 ? "" : context.getResources().getString(id);
    }
}
