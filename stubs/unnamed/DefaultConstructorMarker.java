package unnamed;

/** Stand-in for Kotlin's DefaultConstructorMarker (renamed into this package); only null is passed. */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
