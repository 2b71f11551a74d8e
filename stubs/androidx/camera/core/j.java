package androidx.camera.core;

/** Stand-in for CameraX's CameraFactory (minified name): the camera id of a lens. */
public interface j {
    String b(CameraX.LensFacing lensFacing);
}
