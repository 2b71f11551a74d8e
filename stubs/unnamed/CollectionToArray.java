package unnamed;

import java.util.Collection;

/** Collection.toArray(T[]) for Kotlin collections, handed on to kotlin-stdlib. */
public final class CollectionToArray {
    private CollectionToArray() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<?> collection, T[] array) {
        return (T[]) kotlin.jvm.internal.CollectionToArray.toArray(collection, array);
    }
}
