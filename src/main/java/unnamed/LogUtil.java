package unnamed;

/** Log wrapper of UrlUtils; the same as AppLog2. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(String tag, String msg) {
        AppLog2.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLog2.error(tag, msg);
    }
}
