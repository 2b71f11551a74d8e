package unnamed;

import android.util.Base64;

/** Base64 of certificates and signatures. */
public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
