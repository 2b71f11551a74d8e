package com.getui.gtc.storage.codec;

import android.util.Base64;

/** The payload coding of the SDK's id files: Base64 without line breaks. */
public final class ByteCodec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
