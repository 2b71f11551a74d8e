package unnamed;

/** A config instance: the options it was made from. */
public abstract class ThreadSafeUpdateCallback {
    public ThreadSafeUpdateCallback() {
    }

    public abstract ConfigOptions getOptions();
}
