/*
 * String helpers for URL encoding, hashing and hex parsing. urlEncode runs URLEncoder with a
 * decoded charset and then applies three decoded replacements. digestString turns a String into
 * bytes and passes them to digestToHex, which hashes them with a decoded algorithm name and
 * formats each digest byte with a decoded pattern. digestLowerCase lowercases that result.
 * Failures are logged through ErrorLogger and return null instead of throwing.
 */
package com.huawei.updatesdk.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.IllegalFormatException;
import java.util.Locale;

public abstract class StringCodec {

    public static String urlEncode(String src) {
        if (src == null) {
            return null;
        }

        String result;
        try {
            // The three replace calls are chained, so each one acts on the output of the previous
            // one, and their order affects the result.
            result = URLEncoder.encode(src, StringDecoder.decode("").intern())
                .replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern())
                .replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern())
                .replace(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException ex) {
            ErrorLogger.logException(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern(), ex);
            return null;
        }
        return result;
    }

    public static String digestToHex(byte[] bytes) {
        String retHash;

        final String TAG = StringDecoder.decode("").intern();
        final String TAG_DIGEST = StringDecoder.decode("").intern();

        try {
            MessageDigest md =
                MessageDigest.getInstance(StringDecoder.decode("").intern());
            md.update(bytes);
            // 256 is only the builder's starting capacity; the builder grows as needed.
            StringBuilder opad = new StringBuilder(256);
            for (byte b : md.digest()) {
                opad.append(String.format(Locale.ENGLISH, StringDecoder.decode("").intern(),
                    b));
            }
            retHash = opad.toString();
        } catch (NoSuchAlgorithmException ex) {
            ErrorLogger.logError(TAG, TAG_DIGEST);
            return null;
        } catch (IllegalFormatException ex) {
            ErrorLogger.logError(TAG, TAG_DIGEST);
            return null;
        } catch (Exception ex) {
            ErrorLogger.logError(TAG, TAG_DIGEST);
            return null;
        }
        return retHash;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] bRet;

        // A null hex throws NullPointerException here.
        char[] hexChar = hex.toCharArray();

        // Integer division drops a trailing character when the length is odd.
        bRet = new byte[hexChar.length / 2];

        for (int i = 0; i < bRet.length; i++) {
            int iRet = (Character.digit(hexChar[i * 2], 16) << 4) | (Character.digit(hexChar[i * 2 + 1], 16));
            // Maps unsigned values above 127 to Java's signed byte range so Byte.valueOf accepts
            // them. For example, "7F" gives 127, which is kept, and "FF" gives 255, which becomes
            // -1.
            if (iRet > 0x7F) {
                iRet -= 256;
            }
            bRet[i] = Byte.valueOf(String.valueOf(iRet));
        }
        return bRet;
    }

    public static String digestLowerCase(String src) {
        String result = digestString(src);

        if (result == null) {
            return null;
        }

        // Lowercasing uses the device's default locale, not a fixed one.
        return result.toLowerCase(Locale.getDefault());
    }

    public static boolean isBracketed(String str) {
        // Both checks run on the trimmed string, so surrounding whitespace is ignored; null gives
        // false.
        return str != null && str.trim().startsWith(StringDecoder.decode("").intern()) && str.trim().endsWith(StringDecoder.decode("").intern());
    }

    public static String digestString(String src) {
        // Null or empty input returns null without hashing.
        if (TextUtils.isEmpty(src)) {
            return null;
        }

        byte[] bytes = null;
        try {
            bytes = src.getBytes(StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logError(StringDecoder.decode("").intern(),
                    StringDecoder.decode("").intern());
            return null;
        }
        return digestToHex(bytes);
    }
}
