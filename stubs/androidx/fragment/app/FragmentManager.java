package androidx.fragment.app;

import android.util.Log;

/** Stand-in for androidx.fragment's FragmentManager (AAR-only): isLoggingEnabled, minified as K0. */
public class FragmentManager {
    public static boolean K0(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
