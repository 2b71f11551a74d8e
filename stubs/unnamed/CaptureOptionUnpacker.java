package unnamed;

/** Stand-in for a CameraX option unpacker (renamed into this package): one instance, passed to the config builder. */
public final class CaptureOptionUnpacker {
    public static final CaptureOptionUnpacker INSTANCE = new CaptureOptionUnpacker();

    private CaptureOptionUnpacker() {
    }
}
