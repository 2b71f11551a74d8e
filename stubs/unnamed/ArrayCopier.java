package unnamed;

import java.util.Arrays;

/** Stand-in for Kotlin's array copy (renamed into this package): an Object[] of the elements, the array itself unless a copy is asked for or it is of another type. */
public final class ArrayCopier {
    private ArrayCopier() {
    }

    public static <T> Object[] copyToObjectArray(T[] array, boolean copy) {
        if (!copy && array.getClass() == Object[].class) {
            return array;
        }
        return Arrays.copyOf(array, array.length, Object[].class);
    }
}
