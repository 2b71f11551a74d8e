package unnamed;

import java.util.List;

/** Options that bring their own modules. */
public interface ContextOptions extends ConfigOptions {
    List<ModuleInfo> getModules();
}
