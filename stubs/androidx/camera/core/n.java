package androidx.camera.core;

/** Stand-in for CameraX's CaptureConfig (minified name): its template type. */
public final class n {
    public final int templateType;

    n(int templateType) {
        this.templateType = templateType;
    }

    public static final class a {
        private int templateType;

        public a m(int type) {
            templateType = type;
            return this;
        }

        public n e() {
            return new n(templateType);
        }
    }
}
