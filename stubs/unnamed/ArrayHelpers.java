package unnamed;

/** Stand-in for Kotlin's array membership (renamed into this package): the same as ArrayUtils. */
public final class ArrayHelpers {
    private ArrayHelpers() {
    }

    public static boolean contains(String[] array, String value) {
        return ArrayUtils.contains(array, value);
    }
}
