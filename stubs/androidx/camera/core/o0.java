package androidx.camera.core;

import android.util.Rational;

/** Stand-in for CameraX's ImageAnalysisConfig (minified name): the values its builder was given. */
public final class o0 {
    public final Object base;
    public final s0 sessionConfig;
    public final Object sessionUnpacker;
    public final n captureConfig;
    public final Object captureUnpacker;
    public final CameraX.LensFacing lensFacing;
    public final int rotation;
    public final Rational aspectRatio;

    o0(a b) {
        base = b.base;
        sessionConfig = b.sessionConfig;
        sessionUnpacker = b.sessionUnpacker;
        captureConfig = b.captureConfig;
        captureUnpacker = b.captureUnpacker;
        lensFacing = b.lensFacing;
        rotation = b.rotation;
        aspectRatio = b.aspectRatio;
    }

    public static final class a {
        Object base;
        s0 sessionConfig;
        Object sessionUnpacker;
        n captureConfig;
        Object captureUnpacker;
        CameraX.LensFacing lensFacing;
        int rotation = -1;
        Rational aspectRatio;

        public static a d(Object base) {
            a builder = new a();
            builder.base = base;
            return builder;
        }

        public a h(s0 config) {
            sessionConfig = config;
            return this;
        }

        public a k(Object unpacker) {
            sessionUnpacker = unpacker;
            return this;
        }

        public a g(n config) {
            captureConfig = config;
            return this;
        }

        public a f(Object unpacker) {
            captureUnpacker = unpacker;
            return this;
        }

        public a i(CameraX.LensFacing lens) {
            lensFacing = lens;
            return this;
        }

        public a q(int targetRotation) {
            rotation = targetRotation;
            return this;
        }

        public a m(Rational ratio) {
            aspectRatio = ratio;
            return this;
        }

        public o0 a() {
            return new o0(this);
        }
    }
}
