package androidx.camera.core;

/** Stand-in for CameraX's SessionConfig (minified name): its builder, whose values nothing here reads. */
public final class s0 {
    s0() {
    }

    public static final class b {
        public b p(int type) {
            return this;
        }

        public s0 k() {
            return new s0();
        }
    }
}
