package com.igexin.push.check;

/** Marks that the SDK's classes are present (AppChecker.isSdkAvailable reads it). */
public final class SdkInfo {
    public static final String MARKER = SdkInfo.class.getName();

    private SdkInfo() {
    }
}
