package unnamed;

/** A dispatcher that can also run work after a delay. */
public interface TimedDispatcher extends ContextElement {
}
