package unnamed;

import java.util.Locale;

/** String.format in a fixed locale. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static String format(String format, Object[] args) {
        return String.format(Locale.US, format, args);
    }
}
