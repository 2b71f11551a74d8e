package unnamed;

/** Stand-in for kotlinx-coroutines' Dispatchers.Main (renamed into this package): there is none in this app, so it is null. */
public final class CoroutineContexts {
    private CoroutineContexts() {
    }

    public static ContextElement getMain() {
        return null;
    }
}
