package unnamed;

/** Stand-in for Kotlin's Function1 (renamed into this package): a type only. */
public interface Mapper<A, B> {
}
