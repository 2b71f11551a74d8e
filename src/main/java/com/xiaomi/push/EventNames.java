package com.xiaomi.push;

/** Event names by code. */
public final class EventNames {

    public static String nameOf(int code) {
        return "event_" + code;
    }
}
