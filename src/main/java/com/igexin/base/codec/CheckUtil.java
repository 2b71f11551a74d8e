package com.igexin.base.codec;

import android.util.Base64;

/** Base64 for request and cache bodies. */
public final class CheckUtil {
    private CheckUtil() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
