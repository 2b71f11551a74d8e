package androidx.camera.core;

import unnamed.ImageInfo;

/** Stand-in for CameraX's ImageProxy (minified name): its info and close. */
public interface d0 {
    ImageInfo H();

    void close();
}
