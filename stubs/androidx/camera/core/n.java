package androidx.camera.core;

/** Stand-in for CameraX's CaptureConfig (minified name): its builder, whose values nothing here reads. */
public final class n {
    n() {
    }

    public static final class a {
        public a m(int type) {
            return this;
        }

        public n e() {
            return new n();
        }
    }
}
