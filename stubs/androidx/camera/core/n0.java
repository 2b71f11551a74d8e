package androidx.camera.core;

/** Stand-in for CameraX's ImageAnalysis defaults (minified name): n.a(lens) gives the default config (nothing set). */
public final class n0 {
    public static final n0 n = new n0();

    public o0 a(CameraX.LensFacing lensFacing) {
        return new o0();
    }
}
