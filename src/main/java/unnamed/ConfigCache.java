package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The modules that a config instance holds; null adds none. */
public class ConfigCache {
    private final List<ModuleInfo> modules = new ArrayList<>();

    public ConfigCache(List<ModuleInfo> modules) {
        add(modules);
    }

    public void add(List<ModuleInfo> more) {
        if (more != null) {
            modules.addAll(more);
        }
    }
}
