package unnamed;

/** Log wrapper of IoUtils3; the same as AppLog2. */
public final class Log2 {
    private Log2() {
    }

    public static void error(String tag, String msg) {
        AppLog2.error(tag, msg);
    }
}
