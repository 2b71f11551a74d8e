/*
 * Builds the configuration object that method a returns for a lens facing. Fixed preset and
 * capture settings and two unpacker singletons go into the builder first. The lens, the display
 * rotation and a 4:3 or 3:4 ratio are then added inside a try block.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.util.Rational;
import android.view.WindowManager;

import androidx.camera.core.CameraX;
import androidx.camera.core.j;
import androidx.camera.core.n;
import androidx.camera.core.n0;
import androidx.camera.core.o0;
import androidx.camera.core.r;
import androidx.camera.core.s0;

import apkmanager.stringen.v1.StringDecoder;

public final class CameraConfigFactory implements r<o0> {
    /**
     * Width-to-height ratios chosen in a; the portrait one is the landscape one with its terms
     * swapped.
     */
    public static final Rational LANDSCAPE_RATIO = new Rational(4, 3);
    public static final Rational PORTRAIT_RATIO = new Rational(3, 4);

    public final j cameraIdProvider;
    public final WindowManager windowManager;

    public CameraConfigFactory(j cameraIdProvider, Context context) {
        this.cameraIdProvider = cameraIdProvider;
        windowManager = (WindowManager) context.getSystemService(StringDecoder._se_v1("").intern());
    }

    /**
     * Settings made before the try block hold even when a later step throws; any Exception there
     * is logged, and the partly filled builder is still built and returned.
     */
    @Override
    public o0 a(CameraX.LensFacing lensFacing) {
        o0.a configBuilder = o0.a.d(n0.n.a(lensFacing));

        s0.b presetConfiguration = new s0.b();
        presetConfiguration.p(1);
        configBuilder.h(presetConfiguration.k());

        configBuilder.k(SessionOptionUnpacker.INSTANCE);

        n.a captureConfigBuilder = new n.a();
        captureConfigBuilder.m(1);
        configBuilder.g(captureConfigBuilder.e());

        configBuilder.f(CaptureOptionUnpacker.INSTANCE);

        try {
            // A null lens facing is replaced with CameraX.l() so the lookups below get a value.
            if (lensFacing == null) {
                lensFacing = CameraX.l();
            }
            String cameraId = cameraIdProvider.b(lensFacing);
            // The lens goes on the builder only when the provider gives a non-null id, but the
            // rotation steps below run with that id either way.
            if (cameraId != null) {
                configBuilder.i(lensFacing);
            }

            int rotation = windowManager.getDefaultDisplay().getRotation();
            // The display rotation is converted through the object CameraX.g returns for this id.
            // A result of 90 or 270 picks PORTRAIT_RATIO (3:4), and any other value, such as 0,
            // picks LANDSCAPE_RATIO (4:3). The raw display rotation, not the converted one, is
            // what goes to q.
            int relativeRotation = CameraX.g(cameraId).a(rotation);
            boolean portrait = relativeRotation == 90 || relativeRotation == 270;
            configBuilder.q(rotation);
            configBuilder.m(portrait ? PORTRAIT_RATIO : LANDSCAPE_RATIO);
        } catch (Exception e) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }

        return configBuilder.a();
    }

}
