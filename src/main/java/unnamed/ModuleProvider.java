package unnamed;

import android.content.Context;

import java.util.List;

/** A provider of modules, named in the manifest meta-data of the service-discovery service. */
public abstract class ModuleProvider {
    public void initialize(Context context) {
    }

    public abstract List<ModuleInfo> getModules(Context context);
}
