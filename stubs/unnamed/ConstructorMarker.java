package unnamed;

/** Marks the synthetic constructors of Kotlin classes; only null is passed. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
