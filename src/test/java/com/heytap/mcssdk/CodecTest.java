package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;

import com.heytap.mcssdk.utils.CodecUtil;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

/**
 * The Base-N codec core (a.b) as the parsers read intent values through CodecUtil: a value that
 * decodes to more than the core's 8192-byte buffer makes the core grow the buffer and hand back
 * every byte. (Short values go through the same path in HeytapPushTest.)
 */
public class CodecTest {
    @Test
    public void decodesAValueLongerThanTheCoreBuffer() {
        StringBuilder text = new StringBuilder();
        for (int line = 0; text.length() < 20_000; line++) {
            text.append("消息 ").append(line).append('\n');
        }
        String value = Base64.getEncoder().encodeToString(text.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(text.toString(), CodecUtil.decode(value));
    }
}
