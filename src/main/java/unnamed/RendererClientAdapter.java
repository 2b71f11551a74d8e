/*
 * Adapts WebView renderer callbacks from the support-library boundary interface to a
 * RenderProcessListener. Each callback converts the raw InvocationHandler with
 * BoundaryInterfaceAdapter on the calling thread before any hand-off to executor.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import apkmanager.stringen.v1.H7520b0b0;

import java.lang.reflect.InvocationHandler;
import java.util.concurrent.Executor;

import org.chromium.support_lib_boundary.WebViewRendererClientBoundaryInterface;

/** Forwards renderer responsiveness callbacks to a listener, on the given executor if there is one. */
public class RendererClientAdapter implements WebViewRendererClientBoundaryInterface {

    /**
     * getSupportedFeatures returns this same array instance, so changing an element changes what
     * every later call reports.
     */
    public static final String[] SUPPORTED_FEATURES = {H7520b0b0._se_v1("")
            .intern()};

    public final Executor executor;

    public final RenderProcessListener listener;

    @SuppressLint("LambdaLast")
    public RendererClientAdapter(Executor executor, RenderProcessListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final String[] getSupportedFeatures() {
        return SUPPORTED_FEATURES;
    }

    @Override
    public final void onRendererResponsive(final WebView webView, final InvocationHandler renderer) {
        // The converted renderer and the listener are held in final locals so the anonymous
        // Runnable can capture them.
        final RenderProcess rendererObject = BoundaryInterfaceAdapter.toRenderProcess(renderer);
        final RenderProcessListener listener = this.listener;
        // With no executor, the listener runs synchronously on whichever thread delivered the
        // callback.
        if (executor == null) {
            listener.onRenderProcessResponsive(webView, rendererObject);
        } else {
            executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onRenderProcessResponsive(webView, rendererObject);
                        }
                    });
        }
    }

    @Override
    public final void onRendererUnresponsive(
            final WebView webView, final InvocationHandler renderer) {
        // Works like onRendererResponsive and differs only in the listener method it calls.
        final RenderProcess rendererObject = BoundaryInterfaceAdapter.toRenderProcess(renderer);
        final RenderProcessListener listener = this.listener;
        if (executor == null) {
            listener.onRenderProcessUnresponsive(webView, rendererObject);
        } else {
            executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onRenderProcessUnresponsive(webView, rendererObject);
                        }
                    });
        }
    }
}
