/*
 * Implements the buffered core of a block-based binary-to-text codec on the commons-codec encoder
 * and decoder interfaces. Subclasses supply the block transforms and the alphabet test b(byte),
 * and this class owns a growable output buffer with a write position i and a read position q.
 * Whole-array encode and decode reset all state, feed the input, call again with -1 and copy the
 * buffered bytes out through c(byte[], int, int), so one instance serves one call at a time.
 */
package com.heytap.mcssdk.a;

import apkmanager.stringen.v1.StringDecoder;

import org.apache.commons.codec.BinaryDecoder;
import org.apache.commons.codec.BinaryEncoder;
import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.binary.StringUtils;

/**
 * Base for block-based binary-to-text codecs that buffer their output.
 */
public abstract class BaseNCodec implements BinaryDecoder, BinaryEncoder {
    private static final int a = 2;
    public static final int b = 76;
    public static final int c = 64;
    // encoded block size
    private final int o;
    // read position in the buffer
    private int q;
    // end of input reached
    public boolean j;
    // line length, rounded down to a multiple of the encoded block size
    public final int g;
    // write position in the buffer
    public int i;
    // line separator length
    private final int p;
    // unencoded block size
    private final int n;
    public int k;
    /**
     * Pending output; null until a(int) first needs room and set back to null once the reader
     * drains it, so b() tells whether unread output exists.
     */
    public byte[] h;
    public int l;

    private static final int m = 8192;
    public static final int d = 255;
    public static final byte e = 61;
    public final byte f;

    public BaseNCodec(int unencodedBlockSize, int encodedBlockSize, int lineLength, int lineSeparatorLength) {
        this.f = 61;
        this.n = unencodedBlockSize;
        this.o = encodedBlockSize;
        // Lines are off (0) unless both lengths are positive; otherwise the length is cut to whole
        // encoded blocks, e.g. 10 with 4-byte blocks gives 8.
        int length = lineLength > 0 && lineSeparatorLength > 0 ? lineLength / encodedBlockSize * encodedBlockSize : 0;
        this.g = length;
        this.p = lineSeparatorLength;
    }

    // Allocates the buffer or doubles its size
    private void a() {
        // First use allocates d() bytes starting at 0; later calls double the array and keep both
        // positions, so unread bytes stay in place.
        if (h == null) {
            h = new byte[d()];
            i = 0;
            q = 0;
            return;
        }
        byte[] larger = new byte[h.length * 2];
        System.arraycopy(h, 0, larger, 0, h.length);
        h = larger;
    }

    public static boolean c(byte byteToCheck) {
        switch (byteToCheck) {
            case 9:
            case 10:
            case 13:
            case 32:
                return true;
            default:
                return false;
        }
    }

    private void e() {
        h = null;
        i = 0;
        q = 0;
        k = 0;
        l = 0;
        j = false;
    }

    public void a(int size) {
        if (h == null || h.length < i + size) {
            a();
        }
    }

    public abstract void a(byte[] in, int inPos, int inAvail);

    public abstract void b(byte[] in, int inPos, int inAvail);

    public boolean b() {
        return h != null;
    }

    public abstract boolean b(byte byt);

    public boolean b(byte[] bs, boolean whiteSpaceOK) {
        for (int index = 0; index < bs.length; index++) {
            // A byte passes if it is in the alphabet, or, when whiteSpaceOK is true, if it is the
            // '=' pad, tab, newline, carriage return or space; one failing byte rejects the array.
            if (!b(bs[index]) && (!whiteSpaceOK || (bs[index] != 61 && !c(bs[index])))) {
                return false;
            }
        }
        return true;
    }

    public int c() {
        if (h != null) {
            return i - q;
        }
        return 0;
    }

    public int c(byte[] array, int offset, int maxLength) {
        if (h != null) {
            int len = Math.min(c(), maxLength);
            System.arraycopy(h, q, array, offset, len);
            q += len;
            // Dropping the drained buffer makes b() false and c() 0, and the next a(int) starts a
            // fresh array.
            if (q >= i) {
                h = null;
            }
            return len;
        } else if (j) {
            return -1;
        } else {
            return 0;
        }
    }

    public byte[] c(String str) {
        return decode(StringUtils.getBytesUtf8(str));
    }

    public int d() {
        return 8192;
    }

    public boolean d(String str) {
        return b(StringUtils.getBytesUtf8(str), true);
    }

    public Object decode(Object obj) throws DecoderException {
        if (obj instanceof byte[]) {
            return decode((byte[]) obj);
        }
        if (obj instanceof String) {
            return c((String) obj);
        }
        throw new DecoderException(StringDecoder.decode("").intern());
    }

    public byte[] decode(byte[] pArray) {
        // Resetting first keeps output of an earlier call out of this one; null and empty input
        // come back unchanged.
        e();
        if (pArray != null) {
            if (pArray.length == 0) {
                return pArray;
            }
            b(pArray, 0, pArray.length);
            b(pArray, 0, -1);
            // Sizing by i alone works because the reset left the read position at 0.
            byte[] result = new byte[i];
            c(result, 0, result.length);
            return result;
        }
        return pArray;
    }

    public Object encode(Object obj) throws EncoderException {
        if (obj instanceof byte[]) {
            return encode((byte[]) obj);
        }
        throw new EncoderException(StringDecoder.decode("").intern());
    }

    public byte[] encode(byte[] pArray) {
        e();
        if (pArray != null) {
            if (pArray.length == 0) {
                return pArray;
            }
            a(pArray, 0, pArray.length);
            a(pArray, 0, -1);
            byte[] buf = new byte[i - q];
            c(buf, 0, buf.length);
            return buf;
        }
        return pArray;
    }

    public String j(byte[] obj) {
        return StringUtils.newStringUtf8(encode(obj));
    }

    public String k(byte[] obj) {
        return StringUtils.newStringUtf8(encode(obj));
    }

    public boolean l(byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        for (byte element : arrayOctet) {
            if (61 == element || b(element)) {
                return true;
            }
        }
        return false;
    }

    public long m(byte[] pArray) {
        // Rounds up to whole blocks: with 3-byte input and 4-byte output blocks, 10 bytes need 4
        // blocks, so 16.
        long len = ((long) ((pArray.length + n - 1) / n)) * ((long) o);
        if (g > 0) {
            // One separator per started line: 16 bytes, line length 76 and a 2-byte separator give
            // (76 + 16 - 1) / 76 = 1, so 18.
            return len + (((((long) g) + len) - 1) / ((long) g)) * ((long) p);
        }
        return len;
    }
}
