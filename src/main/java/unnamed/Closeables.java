/*
 * Closes streams and other closeables without letting an IOException escape: a failed close is
 * logged through AppLog and then ignored. The stream-specific helpers just delegate to
 * closeQuietly.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Closeables {
    public static void closeQuietly(Closeable closeable) {
        // A null closeable is skipped without logging, so callers may pass streams that were never
        // opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
    }

    public static void closeInputStream(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    public static void closeOutputStream(OutputStream outputStream) {
        closeQuietly(outputStream);
    }
}
