package com.xiaomi.push;

import java.nio.charset.StandardCharsets;

/** UTF-8 text coding. */
public final class StringCodec {

    public static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    public static byte[] encode(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
