package unnamed;

/** Stand-in for Kotlin's Intrinsics (renamed into this package): the same as Preconditions. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static void checkNotNullParameter(Object value, String name) {
        Preconditions.checkNotNullParameter(value, name);
    }

    public static boolean areEqual(Object first, Object second) {
        return Preconditions.areEqual(first, second);
    }
}
