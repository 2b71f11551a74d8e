package unnamed;

/** Log wrapper of the digest and random helpers; the same as AppLog2. */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String msg) {
        AppLog2.info(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLog2.error(tag, msg);
    }
}
