package com.getui.gtc.base.crypt;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Small wrappers over the platform's digests, keys and ciphers. */
public final class CryptTools {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }

    public static String digestToHexString(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        byte[] md = digest(algorithm, data);
        char[] out = new char[md.length * 2];
        for (int i = 0; i < md.length; i++) {
            out[i * 2] = HEX[(md[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[md[i] & 0xf];
        }
        return new String(out);
    }

    /** Wraps raw key bytes; a transformation such as AES/CBC/PKCS5Padding names the key's algorithm first. */
    public static SecretKey wrapperKey(String algorithm, byte[] key) {
        return new SecretKeySpec(key, algorithm.split("/")[0]);
    }

    public static SecretKey generateKey(String algorithm, int bits) throws NoSuchAlgorithmException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm.split("/")[0]);
        generator.init(bits);
        return generator.generateKey();
    }

    public static byte[] encrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, transformation, key, iv, data);
    }

    public static byte[] decrypt(String transformation, SecretKey key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, transformation, key, iv, data);
    }

    public static PublicKey parsePublicKey(String algorithm, String base64) throws GeneralSecurityException {
        return KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }

    public static byte[] encrypt(String transformation, PublicKey key, byte[] data) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, transformation, key, null, data);
    }

    private static byte[] run(int mode, String transformation, Key key, IvParameterSpec iv, byte[] data)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        if (iv == null) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, iv);
        }
        return cipher.doFinal(data);
    }
}
