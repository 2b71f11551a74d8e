package androidx.camera.core;

/** Stand-in for CameraX's ConfigProvider (minified name): a config for a lens. */
public interface r<C> {
    C a(CameraX.LensFacing lensFacing);
}
