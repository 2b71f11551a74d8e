package unnamed;

/** Stand-in for zxing-android-embedded's rotation callback (renamed into this package). */
public interface OrientationCallback {
    void onRotationChanged(int rotation);
}
