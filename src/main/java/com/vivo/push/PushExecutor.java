package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

/** Where the SDK's handlers and callback tasks run: in order, on the app's main thread. */
public final class PushExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PushExecutor() {
    }

    public static void execute(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void runNotifyTask(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void runTask(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
