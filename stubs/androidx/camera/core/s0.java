package androidx.camera.core;

/** Stand-in for CameraX's SessionConfig (minified name): the template type its builder was given. */
public final class s0 {
    final int templateType;

    s0(int templateType) {
        this.templateType = templateType;
    }

    public static final class b {
        private int templateType = -1;

        public b p(int type) {
            templateType = type;
            return this;
        }

        public s0 k() {
            return new s0(templateType);
        }
    }
}
