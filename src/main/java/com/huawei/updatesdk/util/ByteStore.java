/*
 * Collects bytes into a growable array and can turn them into a String using a charset name
 * obtained from StringDecoder. A static helper also renders any byte array as uppercase hex.
 * append either copies into spare room or reallocates first, and asString reads only the first
 * count bytes.
 */
package com.huawei.updatesdk.util;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;

public class ByteStore {

    private byte[] buffer;

    private int initialSize;

    /**
     * Number of valid bytes in buffer; anything past this index is spare capacity.
     */
    private int count;

    public ByteStore() {
        initialSize = 1024;
        count = 0;
        buffer = new byte[initialSize];
    }

    public static String toHex(byte[] buf) {
        char[] DIGITS =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        char[] ca = new char[2 * buf.length];
        int i = 0;
        int j = 0;

        // Each input byte becomes two chars, high nibble first, so the output length is always
        // twice the input length. Masking with 0xF undoes sign extension: byte -1 gives k = -1,
        // which yields "FF".
        for (i = 0; i < buf.length; i++) {
            int k = buf[i];
            ca[j++] = DIGITS[(k >>> 4) & 0xF];
            ca[j++] = DIGITS[0xF & k];
        }
        return String.valueOf(ca);
    }

    public String asString() {
        // An empty store yields null rather than an empty String.
        if (count <= 0) {
            return null;
        }

        String buf = null;

        try {
            buf = new String(buffer, 0, count, StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException ex) {
            buf = null;
        }

        return buf;
    }

    public void append(byte[] buf, int length) {
        if (length <= 0) {
            return;
        }

        // buf must hold at least length bytes, or System.arraycopy throws.
        if (buffer.length - count >= length) {
            System.arraycopy(buf, 0, buffer, count, length);
        } else {
            // The new size is double the old capacity plus the incoming bytes, so the data always
            // fits. For example, a capacity of 1024 with 1000 used, plus 100 appended, gives
            // (1024+100)*2 = 2248.
            byte[] newBuf = new byte[(buffer.length + length) << 1];
            System.arraycopy(buffer, 0, newBuf, 0, count);
            System.arraycopy(buf, 0, newBuf, count, length);
            buffer = newBuf;
        }
        count += length;
    }
}
