package androidx.camera.core;

/** Stand-in for CameraX (AAR-only): no camera here, so there is no default lens and no camera info. */
public final class CameraX {
    private CameraX() {
    }

    public enum LensFacing {
        FRONT, BACK
    }

    public static LensFacing l() {
        throw new IllegalStateException("No camera");
    }

    public static Info g(String cameraId) {
        throw new IllegalStateException("No camera " + cameraId);
    }

    /** Camera info: the rotation of the sensor relative to a display rotation. */
    public interface Info {
        int a(int rotation);
    }
}
