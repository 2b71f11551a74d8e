package androidx.camera.core;

import android.util.Rational;

/** Stand-in for CameraX's ImageAnalysisConfig (minified name): its builder, whose values nothing here reads. */
public final class o0 {
    o0() {
    }

    public static final class a {
        public static a d(Object base) {
            return new a();
        }

        public a h(s0 config) {
            return this;
        }

        public a k(Object unpacker) {
            return this;
        }

        public a g(n config) {
            return this;
        }

        public a f(Object unpacker) {
            return this;
        }

        public a i(CameraX.LensFacing lens) {
            return this;
        }

        public a q(int targetRotation) {
            return this;
        }

        public a m(Rational ratio) {
            return this;
        }

        public o0 a() {
            return new o0();
        }
    }
}
