package com.heytap.mcssdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.heytap.mcssdk.utils.CodecUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/** The Base-N codec core (a.b) with its Base64 subclass (a.a), as CodecUtil reads intent values. */
public class CodecTest {
    @Test
    public void decodesAndEncodesBase64OfEveryTailLength() {
        String text = "Pushé 消息!";
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int length = 0; length <= bytes.length; length++) {
            byte[] part = java.util.Arrays.copyOf(bytes, length);
            String encoded = Base64.getEncoder().encodeToString(part);
            assertEquals(encoded, new String(new com.heytap.mcssdk.a.a().encode(part), StandardCharsets.US_ASCII));
            assertArrayEquals(part, new com.heytap.mcssdk.a.a().c(encoded));
        }
        // line breaks inside the value are skipped
        assertEquals(text, CodecUtil.decode(Base64.getMimeEncoder(4, "\r\n".getBytes()).encodeToString(bytes)));
        assertEquals("", CodecUtil.decode(null));
    }
}
