package unnamed;

/** Stand-in for the stack-trace library's package lookup (renamed into this package). */
public interface PackageLookup {
    Package findPackage(ClassLoader classLoader, String name);
}
