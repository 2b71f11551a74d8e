package unnamed;

/** Log wrapper of IoUtils3; the same as AppLog. */
public final class Log2 {
    private Log2() {
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }
}
