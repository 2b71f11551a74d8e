package unnamed;

import java.util.Locale;

/** Stand-in for ExoPlayer's invariant String.format (renamed into this package): a fixed locale. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(String format, Object[] args) {
        return String.format(Locale.US, format, args);
    }
}
