package unnamed;

/** Marks a read-only Kotlin collection. */
public interface MappedMarker {
}
