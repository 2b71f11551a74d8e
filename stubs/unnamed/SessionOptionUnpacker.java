package unnamed;

/** Stand-in for a CameraX option unpacker (renamed into this package): one instance, passed to the config builder. */
public final class SessionOptionUnpacker {
    public static final SessionOptionUnpacker INSTANCE = new SessionOptionUnpacker();

    private SessionOptionUnpacker() {
    }
}
