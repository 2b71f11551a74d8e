/*
 * Maps numeric update result codes to fixed message strings. Eleven codes each have their own
 * text, and any other code gets one shared prefix followed by the number itself, so no code is
 * left without a message.
 */
package com.huawei.hms.availableupdate;

import apkmanager.stringen.v1.StringDecoder;

public final class ResultMessages {
    public static String messageFor(int errorCode) {
        switch (errorCode) {
            case 1000:
                return StringDecoder._se_v1("").intern();

            case 2000:
                return StringDecoder._se_v1("").intern();

            case 2100:
                return StringDecoder._se_v1("").intern();

            case 2101:
                return StringDecoder._se_v1("").intern();

            case 1201:
                return StringDecoder._se_v1("").intern();

            case 1202:
                return StringDecoder._se_v1("").intern();

            case 1203:
                return StringDecoder._se_v1("").intern();

            case 2201:
                return StringDecoder._se_v1("").intern();

            case 2202:
                return StringDecoder._se_v1("").intern();

            case 2203:
                return StringDecoder._se_v1("").intern();

            case 2204:
                return StringDecoder._se_v1("").intern();

            // For example, code 42 returns the shared prefix with "42" appended.
            default:
                return StringDecoder._se_v1("").intern() + errorCode;
        }
    }
}
