package unnamed;

/** Log wrapper of UrlUtils; the same as AppLog. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void warn(String tag, String msg) {
        AppLog.warn(tag, msg);
    }

    public static void error(String tag, String msg) {
        AppLog.error(tag, msg);
    }
}
