package unnamed;

/** Stand-in for ExoPlayer's Log (renamed into this package): the same as AppLog2. */
public final class PlayerLog {
    private PlayerLog() {
    }

    public static void warn(String tag, String msg) {
        AppLog2.warn(tag, msg);
    }
}
