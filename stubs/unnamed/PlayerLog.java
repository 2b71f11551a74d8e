package unnamed;

/** Stand-in for ExoPlayer's Log (renamed into this package): the same as AppLog. */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void warn(String tag, String msg) {
        AppLog.warn(tag, msg);
    }
}
