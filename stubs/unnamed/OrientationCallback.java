package unnamed;

/** Told when the display rotation changes. */
public interface OrientationCallback {
    void onRotationChanged(int rotation);
}
