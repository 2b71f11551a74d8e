/*
 * Compares absolute expiry times in wall-clock milliseconds against System.currentTimeMillis. Both
 * checks treat a null expiry as already expired, so callers can pass an absent value directly.
 */
package com.huawei.hms.framework.network.grs.store;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecks {
    private static final String logTag = "";

    /**
     * check whether the given expire time has already passed.
     */
    public static boolean isExpired(Long expire) {

        if (expire == null) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return true;
        }

        try {
            long now = System.currentTimeMillis();
            // An expiry equal to now still counts as not expired. For example, expire 1000 with
            // now 1000 gives 0 >= 0, which returns false.
            if (expire - now >= 0) {
                Logger.v(logTag, StringDecoder._se_v1("").intern());
                return false;
            }
            Logger.v(logTag, StringDecoder._se_v1("").intern());
        } catch (NumberFormatException exp) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
        }

        // Reached when expire lies before now, and it returns true.
        return true;
    }

    /**
     * check whether the given expire time lies before now plus the offset.
     */
    public static boolean isExpiredWithOffset(Long expire, long offset) {

        if (expire == null) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return true;
        }

        try {
            long now = System.currentTimeMillis();
            // A positive offset makes entries expire early. For example, expire 10000, now 9000
            // and offset 2000 give 10000 - 11000 < 0, so the result is true.
            if (expire - (now + offset) < 0) {
                return true;
            }
            Logger.v(logTag, StringDecoder._se_v1("").intern());
            return false;
        } catch (NumberFormatException exp) {
            Logger.v(logTag, StringDecoder._se_v1("").intern());
        }

        return true;
    }
}
