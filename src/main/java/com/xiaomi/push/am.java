package com.xiaomi.push;

/** Event names by code. */
public final class am {

    public static String a(int code) {
        return "event_" + code;
    }
}
