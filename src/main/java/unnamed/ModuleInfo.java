package unnamed;

/** A module that a ModuleProvider offers (no member of it is read in the app's code). */
public class ModuleInfo {
}
