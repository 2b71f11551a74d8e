package com.heytap.mcssdk.utils;

/** Small helpers of the push SDK. */
public class Utils {
    /** The number in the text, or -1 when there is none. */
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LogUtil.error("parseInt: " + e.getMessage());
            return -1;
        }
    }
}
