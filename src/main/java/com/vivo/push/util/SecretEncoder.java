package com.vivo.push.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes the app's secret for the Intent to the push service. */
public final class SecretEncoder {
    private SecretEncoder() {
    }

    public static String encode(String secret) {
        if (secret == null) {
            return null;
        }
        return Base64.encodeToString(secret.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
