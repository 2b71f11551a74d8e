/*
 * Computes a 0/1 flag once by comparing two values from Hasher.hash against expected strings, then
 * returns the stored result on later calls.
 */
package com.huawei.updatesdk.util.check;

import apkmanager.stringen.v1.H7520b0b0;

public class EnvCheck {
    private static int flag = -1;

    // Cached: 0 when both looked-up values match their expected values, 1 otherwise.
    public static int getFlag() {
        // -1 marks not yet computed; once set, the lookups never run again.
        if (flag == -1) {
            String firstValue = Hasher.hash(H7520b0b0._se_v1("")
                    .intern(), "");
            int result;
            // The second lookup runs only when the first value matches.
            if (H7520b0b0._se_v1("").intern().equals(firstValue)) {
                String secondValue = Hasher.hash(H7520b0b0._se_v1("")
                        .intern(), "");
                result = H7520b0b0._se_v1("").intern().equals(secondValue) ? 0 : 1;
            } else {
                result = 1;
            }
            flag = result;
        }
        return flag;
    }
}
