package com.xiaomi.push;

import android.content.Context;

/** The app's package name. */
public final class aq {

    public static String a(Context context) {
        return context.getPackageName();
    }
}
