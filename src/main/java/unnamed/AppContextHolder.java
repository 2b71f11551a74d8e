package unnamed;

import android.content.Context;

/** Keeps the application context for the HMS-side helpers. */
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static synchronized void set(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static synchronized Context get() {
        return context;
    }
}
