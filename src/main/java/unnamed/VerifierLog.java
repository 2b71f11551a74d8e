package unnamed;

import android.util.Log;

/** Log of ServiceVerifier, over android.util.Log. */
public final class VerifierLog {
    public static final VerifierLog INSTANCE = new VerifierLog();

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
