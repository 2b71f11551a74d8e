/*
 * Checks whether the value from Hasher.hash equals an expected string and logs each freshly
 * computed value.
 */
package com.huawei.updatesdk.util.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.updatesdk.logging.UpdateLog;

public class TokenVerifier {
    private static String lastValue = "";

    public static boolean checkToken() {
        String cached = TokenVerifier.lastValue;
        String expected = H7520b0b0._se_v1("").intern();
        // Only a stored match skips the lookup; after a mismatch every call recomputes and logs
        // again.
        if (expected.equals(cached)) {
            return true;
        }
        String current = Hasher.hash(H7520b0b0._se_v1("")
                .intern(), "");
        TokenVerifier.lastValue = current;
        String message = H7520b0b0._se_v1("")
                .intern() + current;
        UpdateLog.info(H7520b0b0._se_v1("")
                .intern(), message);
        // A null or empty result counts as failure.
        return TextUtils.isEmpty(current) ? false : expected.equals(current);
    }
}
