package com.igexin.push.check;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.base.hash.CheckUtil;

import java.security.MessageDigest;

/**
 * The HTTP requests' crypto, on CryptoHelper: a random token per request, a key derived from it (MD5),
 * AES of the body with that key, and the signature of a value with a body (CryptoHelper.encode).
 */
public final class CryptoUtil extends CryptoHelper {
    private CryptoUtil() {
    }

    /** 32 random hex digits, as ASCII bytes (the token header's text). */
    public static byte[] createToken() {
        return CheckUtil.randomKey().getBytes();
    }

    /** The install's key string when the native keys are there, else its id. */
    public static String getFingerprint() {
        return isAvailable() ? buildKeyString() : IdProvider.getId();
    }

    public static String sign(String value, byte[] body) {
        return encode(value, body == null ? new byte[0] : body);
    }

    public static byte[] deriveKey(byte[] token) {
        try {
            return MessageDigest.getInstance("MD5").digest(token);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        return CipherUtils.encrypt(data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return CipherUtils.decrypt(data, key);
    }
}
