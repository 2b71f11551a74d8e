package unnamed;

import android.util.Log;

/** Log of CertificateUtils, over android.util.Log. */
public final class SecurityLog {
    public static final SecurityLog INSTANCE = new SecurityLog();

    public void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
