package com.getui.gtc.base.util.io;

import android.util.Base64;

import java.io.Closeable;

/** Stream and encoding helpers. */
public final class IOUtils {

    /** Base64 with the given android.util.Base64 flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }

    public static void safeClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
