package unnamed;

/** A module that a ModuleProvider contributes to the config instances. */
public class ModuleInfo {
}
