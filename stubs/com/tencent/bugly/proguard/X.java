package com.tencent.bugly.proguard;

/** Stand-in for Bugly's error logger: logs nothing, so the caller prints the error. */
public final class X {
    public static boolean a(Throwable t) {
        return false;
    }
}
