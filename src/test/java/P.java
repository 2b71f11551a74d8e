import android.content.Context;

import java.util.Collections;
import java.util.List;

import unnamed.ModuleInfo;
import unnamed.ModuleProvider;

/**
 * A module provider for the discovery test. Its name has one letter: the discovery splits each
 * meta-data key on a hidden separator, "" here, i.e. into its characters.
 */
public class P extends ModuleProvider {
    public static Context initialized;

    @Override
    public void initialize(Context context) {
        initialized = context;
    }

    @Override
    public List<ModuleInfo> getModules(Context context) {
        return Collections.singletonList(new ModuleInfo());
    }
}
