package unnamed;

import java.util.Iterator;

import kotlin.jvm.internal.ArrayIteratorKt;

/** Kotlin's array iterator, handed on to kotlin-stdlib. */
public final class ArrayIterators {
    private ArrayIterators() {
    }

    public static <T> Iterator<T> iterator(T[] array) {
        return ArrayIteratorKt.iterator(array);
    }
}
