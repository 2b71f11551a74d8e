/*
 * RC4 stream cipher: the output is the input XORed with a keystream that depends only on the key,
 * so the same call both encrypts and decrypts. crypt checks the key, runs the 256-step key
 * schedule, then produces one keystream byte per data byte.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4Cipher {
    private static void swap(int[] data, int first, int second) {
        int temp = data[first];
        data[first] = data[second];
        data[second] = temp;
    }

    /**
     * Accepts keys of 1 to 256 bytes that contain at most three bytes equal to 14; a fourth such
     * byte rejects the key, and an empty key is rejected by the length check.
     */
    public static boolean isValidKey(byte[] key) {
        int keyLength = key.length;
        if (keyLength <= 0 || keyLength > 256) {
            return false;
        }
        int matchCount = 0;
        for (byte b : key) {
            if ((b & 0xFF) == 14 && ++matchCount > 3) {
                return false;
            }
        }
        return true;
    }

    /**
     * Throws IllegalArgumentException for an invalid key or empty data; otherwise the output has
     * exactly the input's length.
     */
    public static byte[] crypt(byte[] data, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        if (data.length <= 0) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        int[] s = new int[256];
        for (int i = 0; i < 256; ++i) {
            s[i] = i;
        }
        int j = 0;
        for (int i = 0; i < 256; ++i) {
            // The key repeats cyclically over the 256 steps, and & 0xFF maps signed bytes to
            // 0..255; for example, byte -1 adds 255.
            j = (j + s[i] + (key[i % key.length] & 0xFF)) % 256;
            swap(s, i, j);
        }
        byte[] result = new byte[data.length];
        int i = 0;
        j = 0;
        for (int k = 0; k < result.length; ++k) {
            i = (i + 1) % 256;
            j = (j + s[i]) % 256;
            swap(s, i, j);
            result[k] = (byte) (data[k] ^ s[(s[i] + s[j]) % 256]);
        }
        return result;
    }
}
