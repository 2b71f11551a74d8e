package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    /**
     * Closes 'closeable', logging instead of throwing an IOException. Does nothing if 'closeable' is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            }
        }
    }

    /**
     * Closes the stream, ignoring any checked exceptions. Does nothing
     * if the stream is null.
     */
    public static void closeInputStream(InputStream stream) {
        closeQuietly(stream);
    }

    /**
     * Closes the stream, ignoring any checked exceptions. Does nothing
     * if the stream is null.
     */
    public static void closeOutputStream(OutputStream stream) {
        closeQuietly(stream);
    }

    /**
     * Deletes the given file if it exists, logging when the deletion fails.
     *
     * @param file file to delete, may be null
     */
    public static void deleteFile(File file) {
        if (file != null
                && file.exists()
                && !file.delete()) {
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }
}
