package com.meizu.cloud.pushsdk.platform;

import java.util.Locale;

/** The other stored form of a push id: device ids are kept in upper case, so is this form. */
public class PushIdConverter {
    public static String convert(String pushId) {
        return pushId == null ? null : pushId.toUpperCase(Locale.US);
    }
}
