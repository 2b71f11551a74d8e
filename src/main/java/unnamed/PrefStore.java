package unnamed;

import android.content.Context;

/** String values of the HMS-side helpers, kept in the app's shared preferences. */
public final class PrefStore {
    private static final String FILE = "PrefStore";

    private PrefStore() {
    }

    public static String read(String key, String defValue, Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void write(String key, String value, Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
