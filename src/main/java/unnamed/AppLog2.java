package unnamed;

import android.util.Log;

/** Log wrapper of the HMS-side helpers, over android.util.Log. */
public final class AppLog2 {
    private AppLog2() {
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
