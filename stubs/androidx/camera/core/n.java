package androidx.camera.core;

/** Stand-in for CameraX's CaptureConfig (minified name): the template type its builder was given. */
public final class n {
    final int templateType;

    n(int templateType) {
        this.templateType = templateType;
    }

    public static final class a {
        private int templateType = -1;

        public a m(int type) {
            templateType = type;
            return this;
        }

        public n e() {
            return new n(templateType);
        }
    }
}
