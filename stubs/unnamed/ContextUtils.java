package unnamed;

/** Whether a dispatcher is missing. */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static boolean isUnavailable(ContextElement element) {
        return element == null;
    }
}
