package com.meizu.cloud.pushsdk.util;

import android.text.TextUtils;
import android.util.Base64;

/**
 * Opens a message's check value with the push id: Base64, then each byte XORed with the push id's
 * bytes, gives the JSON rule the message is checked against.
 */
public class TokenUtils {
    private static byte[] mix(byte[] data, String pushId) {
        byte[] key = pushId.getBytes();
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }

    public static String decode(String pushId, String messageValue) {
        if (TextUtils.isEmpty(pushId) || TextUtils.isEmpty(messageValue)) {
            return null;
        }
        try {
            return new String(mix(Base64.decode(messageValue, Base64.NO_WRAP), pushId), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
