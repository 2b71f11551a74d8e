package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Resolvers of computed config values, by key. */
public final class ResolverRegistry {
    public static final Map<String, Resolver> resolvers = new ConcurrentHashMap<>();

    private ResolverRegistry() {
    }

    public static void register(String key, Resolver resolver) {
        resolvers.put(key, resolver);
    }

    public interface Resolver {
        String resolve(ConfigOptions options);
    }
}
