package unnamed;

import android.webkit.WebView;

/** Stand-in for androidx.webkit's WebViewRenderProcessClient (renamed into this package). */
public interface RenderProcessListener {
    void onRenderProcessResponsive(WebView view, RenderProcess renderer);

    void onRenderProcessUnresponsive(WebView view, RenderProcess renderer);
}
