package unnamed;

import java.util.List;

/** Kotlin's distinct (first occurrences, in order), handed on to kotlin-stdlib. */
public final class CollectionHelper {
    private CollectionHelper() {
    }

    public static <T> List<T> distinct(Iterable<T> items) {
        return kotlin.collections.CollectionsKt.distinct(items);
    }
}
