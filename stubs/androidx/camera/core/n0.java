package androidx.camera.core;

/** Stand-in for CameraX's lens filter source (minified name): n.a(lens) gives the default config. */
public final class n0 {
    public static final n0 n = new n0();

    public Object a(CameraX.LensFacing lensFacing) {
        return lensFacing;
    }
}
