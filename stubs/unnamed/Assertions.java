package unnamed;

/** Stand-in for ExoPlayer's Assertions (renamed into this package). */
public final class Assertions {
    private Assertions() {
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
