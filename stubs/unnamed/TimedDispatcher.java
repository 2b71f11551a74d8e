package unnamed;

/** Stand-in for kotlinx-coroutines' CoroutineDispatcher (renamed into this package): a type only. */
public interface TimedDispatcher extends ContextElement {
}
