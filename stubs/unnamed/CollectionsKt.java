package unnamed;

import java.util.List;

/** Kotlin's listOf, handed on to kotlin-stdlib. */
public final class CollectionsKt {
    private CollectionsKt() {
    }

    public static List<Object> listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
