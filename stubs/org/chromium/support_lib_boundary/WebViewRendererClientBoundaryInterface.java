package org.chromium.support_lib_boundary;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;

/** Stand-in for the WebView support library boundary interface (AAR-only). */
public interface WebViewRendererClientBoundaryInterface {
    String[] getSupportedFeatures();

    void onRendererResponsive(WebView view, InvocationHandler renderer);

    void onRendererUnresponsive(WebView view, InvocationHandler renderer);
}
