package com.huawei.hms.utils;

/** Argument and state checks of the HMS SDK. */
public final class Checker {
    private Checker() {
    }

    public static <T> T checkNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T assertNonNull(T value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }
}
