package unnamed;

/** Lower-case hex of bytes: the same as ContentCacheLoader.toHex. */
public final class Hex {
    private Hex() {
    }

    public static String encode(byte[] bytes) {
        return ContentCacheLoader.toHex(bytes);
    }
}
