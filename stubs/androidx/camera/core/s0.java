package androidx.camera.core;

/** Stand-in for CameraX's SessionConfig (minified name): its template type. */
public final class s0 {
    public final int templateType;

    s0(int templateType) {
        this.templateType = templateType;
    }

    public static final class b {
        private int templateType;

        public b p(int type) {
            templateType = type;
            return this;
        }

        public s0 k() {
            return new s0(templateType);
        }
    }
}
