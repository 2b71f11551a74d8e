package unnamed;

import android.content.Context;

/** Keeps the context for the config instances: the same as AppContextHolder. */
public final class ContextInitializer {
    private ContextInitializer() {
    }

    public static void init(Context context) {
        AppContextHolder.set(context);
    }
}
