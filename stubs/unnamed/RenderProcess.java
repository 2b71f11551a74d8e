package unnamed;

/** Stand-in for androidx.webkit's WebViewRenderProcess (renamed into this package): a type only. */
public interface RenderProcess {
}
