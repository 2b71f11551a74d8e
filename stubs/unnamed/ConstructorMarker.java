package unnamed;

/** Stand-in for Kotlin's constructor marker (renamed into this package); only null is passed. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
