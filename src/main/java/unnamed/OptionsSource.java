package unnamed;

import android.content.Context;

/** Loads the options of a config instance. */
public interface OptionsSource {
    ConfigOptions load(Context context, String path);
}
