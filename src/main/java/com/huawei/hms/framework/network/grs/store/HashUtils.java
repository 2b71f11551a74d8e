/*
 * Provides hex hashing and character masking for strings. digestHex encodes the text with a fixed
 * charset and hashes it with a fixed MessageDigest algorithm. toHex then renders the bytes as
 * lowercase hex, and null comes back when the charset or algorithm is unavailable. maskChars
 * replaces every second character that matches a fixed pattern and leaves the rest untouched.
 */
package com.huawei.hms.framework.network.grs.store;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class HashUtils {

    private static final String logTag = "";

    public static String digestHex(String var) {
        return digest2(var, StringDecoder._se_v1("").intern());
    }

    private static String digest2(String var, String algorithm) {
        final byte[] vbyte;
        try {
            vbyte = var.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException exp) {
            Logger.w(logTag, StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] inst = digest.digest(vbyte);
            return toHex(inst);
        } catch (NoSuchAlgorithmException exp) {
            Logger.w(logTag, StringDecoder._se_v1("").intern());
        }
        return null;
    }

    private static String toHex(byte[] var) {
        StringBuffer result = new StringBuffer();
        String stmp;
        for (int npos = 0; npos < var.length; npos++) {
            // The 0xFF mask turns the signed byte into 0..255. A one-character hex result gets a
            // fixed prefix appended first.
            stmp = Integer.toHexString(var[npos] & 0xFF);
            if (stmp.length() == 1) {
                result.append(StringDecoder._se_v1("").intern());
            }
            result.append(stmp);
        }
        return result.toString();
    }

    private static final Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());

    public static String maskChars(String var) {
        if (TextUtils.isEmpty(var)) {
            return var;
        }
        // A lone character is replaced by a fixed string whether or not it matches the pattern.
        if (var.length() == 1) {
            return StringDecoder._se_v1("").intern();
        }
        StringBuffer result = new StringBuffer();
        // npos counts matching characters from 1, so the 2nd, 4th and later even-numbered matches
        // are replaced. With three matches, only the second is masked.
        int npos = 1;
        String stmp;
        for (int npost = 0; npost < var.length(); npost++) {
            stmp = var.charAt(npost) + "";
            if (pattern.matcher(stmp).matches()) {
                if (npos % 2 == 0) {
                    stmp = StringDecoder._se_v1("").intern();
                }
                npos++;
            }
            result.append(stmp);
        }
        return result.toString();
    }

}
