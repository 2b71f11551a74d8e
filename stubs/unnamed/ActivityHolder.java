package unnamed;

import java.util.Objects;

/** Stand-in for gson's null check (renamed into this package). */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
