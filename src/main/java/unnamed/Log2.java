package unnamed;

import android.util.Log;

/** The app's error log. */
public final class Log2 {
    private Log2() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
