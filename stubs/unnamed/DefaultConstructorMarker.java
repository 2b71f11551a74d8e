package unnamed;

/** Marks the synthetic default-argument constructors of Kotlin classes; only null is passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
