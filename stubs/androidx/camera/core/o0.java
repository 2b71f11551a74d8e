package androidx.camera.core;

import android.util.Rational;

/** Stand-in for CameraX's ImageAnalysisConfig (minified name): the values its builder was given. */
public final class o0 implements Cloneable {
    CameraX.LensFacing lensFacing;
    Integer targetRotation;
    Rational targetAspectRatio;
    s0 sessionConfig;
    Object sessionOptionUnpacker;
    n captureConfig;
    Object captureOptionUnpacker;

    o0() {
    }

    public CameraX.LensFacing getLensFacing() {
        return lensFacing;
    }

    o0 copy() {
        try {
            return (o0) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public static final class a {
        private final o0 config;

        private a(o0 config) {
            this.config = config;
        }

        public static a d(o0 base) {
            return new a(base.copy());
        }

        public a h(s0 config) {
            this.config.sessionConfig = config;
            return this;
        }

        public a k(Object unpacker) {
            config.sessionOptionUnpacker = unpacker;
            return this;
        }

        public a g(n config) {
            this.config.captureConfig = config;
            return this;
        }

        public a f(Object unpacker) {
            config.captureOptionUnpacker = unpacker;
            return this;
        }

        public a i(CameraX.LensFacing lens) {
            config.lensFacing = lens;
            return this;
        }

        public a q(int targetRotation) {
            config.targetRotation = targetRotation;
            return this;
        }

        public a m(Rational ratio) {
            config.targetAspectRatio = ratio;
            return this;
        }

        public o0 a() {
            return config.copy();
        }
    }
}
