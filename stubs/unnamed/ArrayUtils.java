package unnamed;

import kotlin.collections.ArraysKt;

/** Kotlin's array membership, handed on to kotlin-stdlib. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static <T> boolean contains(T[] array, Object value) {
        return ArraysKt.contains((Object[]) array, value);
    }
}
