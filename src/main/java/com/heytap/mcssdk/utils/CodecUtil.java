package com.heytap.mcssdk.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

/** The values of a push intent come Base64-encoded: decodes one to its text. */
public class CodecUtil {
    public static String decode(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return new String(new com.heytap.mcssdk.a.Base64().c(value), StandardCharsets.UTF_8);
    }
}
