/*
 * Holds two strings made once at class load by Base64-decoding text from StringDecoder and
 * building Strings from the bytes with the platform default charset.
 */
package com.getui.gtc.constants;

import apkmanager.stringen.v1.StringDecoder;

/**
 * 常量类
 */
public final class StringConstants {
    public static final String firstText =
            new java.lang.String(android.util.Base64.decode(
                    StringDecoder._se_v1("").intern(), android.util.Base64.DEFAULT)
            );
    public static final String secondText =
            new java.lang.String(android.util.Base64.decode(
                    StringDecoder._se_v1("").intern(), android.util.Base64.DEFAULT)
            );
}
