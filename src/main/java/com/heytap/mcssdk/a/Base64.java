package com.heytap.mcssdk.a;

/** Base64 (standard alphabet, '=' padding, no line breaks) on the Base-N codec core {@link BaseNCodec}. */
public class Base64 extends BaseNCodec {
    private static final byte[] ALPHABET =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final int[] VALUES = new int[256];

    static {
        java.util.Arrays.fill(VALUES, -1);
        for (int index = 0; index < ALPHABET.length; index++) {
            VALUES[ALPHABET[index]] = index;
        }
    }

    public Base64() {
        super(3, 4, 0, 0);
    }

    // Encodes: 3 bytes to 4 characters; a negative inAvail ends the input and pads the last block.
    @Override
    public void a(byte[] in, int inPos, int inAvail) {
        if (j) {
            return;
        }
        if (inAvail < 0) {
            j = true;
            if (l == 0) {
                return;
            }
            a(4);
            if (l == 1) {
                // 8 bits left: two characters and two pads
                h[i++] = ALPHABET[(k >> 2) & 0x3f];
                h[i++] = ALPHABET[(k << 4) & 0x3f];
                h[i++] = f;
            } else {
                // 16 bits left: three characters and one pad
                h[i++] = ALPHABET[(k >> 10) & 0x3f];
                h[i++] = ALPHABET[(k >> 4) & 0x3f];
                h[i++] = ALPHABET[(k << 2) & 0x3f];
            }
            h[i++] = f;
            return;
        }
        for (int n = 0; n < inAvail; n++) {
            a(4);
            k = (k << 8) | (in[inPos++] & 0xff);
            l = (l + 1) % 3;
            if (l == 0) {
                h[i++] = ALPHABET[(k >> 18) & 0x3f];
                h[i++] = ALPHABET[(k >> 12) & 0x3f];
                h[i++] = ALPHABET[(k >> 6) & 0x3f];
                h[i++] = ALPHABET[k & 0x3f];
                k = 0;
            }
        }
    }

    // Decodes: 4 characters to 3 bytes; skips what is not in the alphabet and stops at the padding.
    @Override
    public void b(byte[] in, int inPos, int inAvail) {
        if (j) {
            return;
        }
        if (inAvail < 0) {
            j = true;
        }
        for (int n = 0; n < inAvail; n++) {
            a(3);
            byte value = in[inPos++];
            if (value == f) {
                j = true;
                break;
            }
            if (b(value)) {
                k = (k << 6) | VALUES[value];
                l = (l + 1) % 4;
                if (l == 0) {
                    h[i++] = (byte) (k >> 16);
                    h[i++] = (byte) (k >> 8);
                    h[i++] = (byte) k;
                    k = 0;
                }
            }
        }
        if (j && l != 0) {
            a(3);
            if (l == 2) {
                h[i++] = (byte) (k >> 4);
            } else if (l == 3) {
                h[i++] = (byte) (k >> 10);
                h[i++] = (byte) (k >> 2);
            }
            l = 0;
        }
    }

    @Override
    public boolean b(byte value) {
        return value >= 0 && VALUES[value] != -1;
    }
}
