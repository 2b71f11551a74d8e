package unnamed;

import android.util.Log;

/** Log wrapper of the HMS-side helpers (digest, random, trust store, content cache), over android.util.Log. */
public final class AppLog {
    private AppLog() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
