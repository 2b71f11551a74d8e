package com.huawei.hms.support.log.common;

/** Base64 of the HMS SDK, on top of android.util.Base64. */
public final class Base64 {
    private Base64() {
    }

    /** Decodes standard Base64; bad input throws IllegalArgumentException. */
    public static byte[] decode(String input) {
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }
}
