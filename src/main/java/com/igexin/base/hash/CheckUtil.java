package com.igexin.base.hash;

import com.igexin.base.util.StringUtil;
import com.igexin.push.check.EncodeUtils;

import java.security.SecureRandom;

/** Hashes and small helpers for the SDK's keys: MD5 hex checksums, random keys, encrypted values. */
public class CheckUtil {
    protected CheckUtil() {
    }

    /** MD5 of the text's bytes as lower-case hex; null for null. */
    public static String checksum(String text) {
        return StringUtil.getMD5(text);
    }

    public static String digest(String text) {
        return checksum(text);
    }

    /** A random 32-digit hex key. */
    public static String randomKey() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return StringUtil.bytesToHexString(bytes);
    }

    /** The bytes encrypted with the SDK's cipher key, as its database rows keep them. */
    public static byte[] encodeBytes(byte[] data) {
        return EncodeUtils.encode(data);
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String encodeString(String value, String defaultValue) {
        return valueOrDefault(value, defaultValue);
    }

    public static boolean isEqual(long first, long second) {
        return first == second;
    }
}
