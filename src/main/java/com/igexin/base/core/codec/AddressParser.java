package com.igexin.base.core.codec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.util.zip.GZIPOutputStream;

/**
 * Address splitting and big-endian byte helpers used by the packets, the socket task and the HTTP runner.
 */
public class AddressParser {

    /**
     * Splits "scheme://host:port" into [scheme, host, port].
     */
    public static String[] parse(String address) {
        String[] parts = new String[3];
        int schemeEnd = address.indexOf("://");
        String rest = address;
        if (schemeEnd >= 0) {
            parts[0] = address.substring(0, schemeEnd);
            rest = address.substring(schemeEnd + 3);
        } else {
            parts[0] = "";
        }
        int slash = rest.indexOf('/');
        if (slash >= 0) {
            rest = rest.substring(0, slash);
        }
        int colon = rest.lastIndexOf(':');
        if (colon >= 0) {
            parts[1] = rest.substring(0, colon);
            parts[2] = rest.substring(colon + 1);
        } else {
            parts[1] = rest;
            parts[2] = "";
        }
        return parts;
    }

    public static String[] split(String address) {
        return parse(address);
    }

    public static long readLong(byte[] data, int offset) {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[offset + i] & 255);
        }
        return value;
    }

    public static int readInt(byte[] data, int offset) {
        return ((data[offset] & 255) << 24) | ((data[offset + 1] & 255) << 16)
                | ((data[offset + 2] & 255) << 8) | (data[offset + 3] & 255);
    }

    public static int readShort(byte[] data, int offset) {
        return ((data[offset] & 255) << 8) | (data[offset + 1] & 255);
    }

    public static int writeLong(long value, byte[] data, int offset) {
        for (int i = 7; i >= 0; i--) {
            data[offset + i] = (byte) value;
            value >>>= 8;
        }
        return 8;
    }

    public static int writeInt(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
        return 4;
    }

    public static int writeShort(int value, byte[] data, int offset) {
        data[offset] = (byte) (value >>> 8);
        data[offset + 1] = (byte) value;
        return 2;
    }

    public static int putShort(short value, byte[] data, int offset) {
        return writeShort(value, data, offset);
    }

    public static int copyBytes(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        System.arraycopy(src, srcPos, dst, dstPos, length);
        return length;
    }

    public static int copy(byte[] src, int srcPos, byte[] dst, int dstPos, int length) {
        return copyBytes(src, srcPos, dst, dstPos, length);
    }

    public static byte[] intToBytes(int value) {
        byte[] data = new byte[4];
        writeInt(value, data, 0);
        return data;
    }

    /**
     * 7 bits a byte, most significant group first, the high bit set on every byte but the last.
     */
    public static byte[] encodeLength(int length) {
        int count = 1;
        for (int v = length >>> 7; v != 0; v >>>= 7) {
            count++;
        }
        byte[] out = new byte[count];
        for (int i = count - 1; i >= 0; i--) {
            out[i] = (byte) ((length & 127) | (i == count - 1 ? 0 : 128));
            length >>>= 7;
        }
        return out;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = null;
        try {
            gzip = new GZIPOutputStream(out);
            gzip.write(data);
            gzip.finish();
            return out.toByteArray();
        } catch (Exception e) {
            return data;
        } finally {
            closeQuietly(gzip);
        }
    }
}
