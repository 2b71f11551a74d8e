package unnamed;

/** The main dispatcher; there is none in this app, so it is null. */
public final class CoroutineContexts {
    private CoroutineContexts() {
    }

    public static ContextElement getMain() {
        return null;
    }
}
