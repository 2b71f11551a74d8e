package com.heytap.mcssdk.utils;

/** Runs the push SDK's work in the background, under its short name. */
public class f {
    public static void b(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }
}
