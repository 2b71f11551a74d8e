package com.igexin.push.message;

import java.nio.charset.StandardCharsets;

/** One item of a batch packet: [kind][length][bytes]. */
public class PacketItem {
    public byte kind;
    public String value;

    public byte[] toBytes() {
        byte[] bytes = value != null ? value.getBytes(StandardCharsets.UTF_8) : new byte[0];
        byte[] out = new byte[bytes.length + 2];
        out[0] = kind;
        out[1] = (byte) bytes.length;
        System.arraycopy(bytes, 0, out, 2, bytes.length);
        return out;
    }
}
