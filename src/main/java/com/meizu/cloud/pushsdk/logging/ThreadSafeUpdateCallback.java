package com.meizu.cloud.pushsdk.logging;

import android.util.Base64;

/**
 * Encodes one log line so that it stays on one line: the bytes are XORed with the key
 * (when there is one) and written as Base64 without line breaks.
 */
public class ThreadSafeUpdateCallback {
    private final byte[] key;

    public ThreadSafeUpdateCallback(String key) {
        this.key = key == null ? new byte[0] : key.getBytes();
    }

    private byte[] mix(byte[] data) {
        byte[] out = data.clone();
        if (key.length > 0) {
            for (int i = 0; i < out.length; i++) {
                out[i] = (byte) (out[i] ^ key[i % key.length]);
            }
        }
        return out;
    }

    public String encode(byte[] data) {
        return Base64.encodeToString(mix(data), Base64.NO_WRAP);
    }
}
