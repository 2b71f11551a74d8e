package unnamed;

import java.util.Locale;

/** Hex of bytes, upper-case when asked. */
public final class HexUtils {
    private HexUtils() {
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        String hex = ContentCacheLoader.toHex(bytes);
        return upperCase ? hex.toUpperCase(Locale.ROOT) : hex;
    }
}
