package unnamed;

/** Stand-in for Kotlin's CoroutineContext.Element (renamed into this package): a type only. */
public interface ContextElement {
}
