package com.igexin.base.core.crypto;


import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of the SDK's stored values; a text key is first turned into 16 bytes by MD5. Null when it can't. */
public class CipherUtils {
    protected CipherUtils() {
    }

    private static byte[] run(int mode, byte[] data, byte[] key) {
        if (data == null || key == null || key.length == 0) {
            return null;
        }
        try {
            byte[] aesKey = MessageDigest.getInstance("MD5").digest(key);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(aesKey, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    public static byte[] encrypt(byte[] data, String key) {
        return encrypt(data, key == null ? null : key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return decrypt(data, key == null ? null : key.getBytes());
    }
}
