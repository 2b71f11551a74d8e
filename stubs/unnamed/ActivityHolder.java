package unnamed;

import java.util.Objects;

/** A null check of the JSON adapters. */
public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }
}
