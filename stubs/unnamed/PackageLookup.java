package unnamed;

/** Finds a package through a class loader. */
public interface PackageLookup {
    Package findPackage(ClassLoader classLoader, String name);
}
