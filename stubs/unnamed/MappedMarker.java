package unnamed;

/** Stand-in for Kotlin's KMappedMarker (renamed into this package): marks a read-only collection. */
public interface MappedMarker {
}
