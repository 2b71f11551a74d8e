package unnamed;

/** Stand-in for kotlinx-coroutines' missing-dispatcher check (renamed into this package). */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isUnavailable(ContextElement element) {
        return element == null;
    }
}
