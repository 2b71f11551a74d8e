package unnamed;

import android.content.Context;

import java.util.List;

/** A provider of modules, named in the app's meta-data and created by its class name. */
public abstract class ModuleProvider {
    public ModuleProvider() {
    }

    public abstract void initialize(Context context);

    public abstract List<ModuleInfo> getModules(Context context);
}
