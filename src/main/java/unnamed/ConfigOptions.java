package unnamed;

/** The options of a config instance. */
public interface ConfigOptions {
    String getIdentifier();

    ResolverType getResolverType();

    String getString(String path);
}
