package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

/** Stream helpers of the HMS SDK. */
public final class IOUtils {
    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
