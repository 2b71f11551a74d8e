package unnamed;

/** Stand-in for an AutoCloseable of CameraX (renamed into this package). */
public interface Releasable {
    void close();
}
