/*
 * Keeps a process-wide registry of configuration instances in the static instances map, keyed by
 * each options object's identifier. initializeWith switches to the application context when one
 * exists, runs ContextInitializer, discovers module infos once, registers two resolvers and then
 * force-creates the instance for the given options. Each new instance builds a ConfigCache from
 * the shared moduleInfos, so discovery has to run before construction. It also builds an overlay
 * cache that is filled only for ContextOptions. Lookups through getInstance never create anything
 * and return null for unknown keys.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigInstance extends ThreadSafeUpdateCallback {
    /**
     * Guards instances in getOrCreate and getInstance, while the static synchronized initialize
     * methods lock the class object, which is a separate monitor.
     */
    public static final Object lock = new Object();
    public static final Map<String, ThreadSafeUpdateCallback> instances = new HashMap<>();
    /**
     * Set by initializeWith only on the first call that finds it null, and read by every
     * constructor after that.
     */
    public static List<ModuleInfo> moduleInfos = null;
    public final ConfigCache configCache;
    public final ConfigCache overlayCache;
    public final ConfigOptions options;

    public ConfigInstance(ConfigOptions options) {
        this.options = options;

        // Construction continues after this error and passes the null list on to ConfigCache.
        if (moduleInfos == null)
            Log.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        configCache = new ConfigCache(moduleInfos);
        // The overlay cache starts from no module list and gets entries only from ContextOptions.
        overlayCache = new ConfigCache(null);

        if (options instanceof ContextOptions) {
            overlayCache.add(((ContextOptions) options).getModules());
        }
    }

    public static ThreadSafeUpdateCallback getDefaultInstance() {
        return getInstance(StringDecoder._se_v1("").intern());
    }

    @Override
    public ConfigOptions getOptions() {
        return options;
    }

    public static ThreadSafeUpdateCallback getOrCreate(ConfigOptions options, boolean forceCreate) {
        synchronized (lock) {
            ThreadSafeUpdateCallback instance = instances.get(options.getIdentifier());
            // forceCreate replaces an existing entry under the same identifier, so callers holding
            // the old instance keep a reference the map no longer returns.
            if (instance == null || forceCreate) {
                instance = new ConfigInstance(options);
                instances.put(options.getIdentifier(), instance);
            }
            return instance;
        }
    }

    public static ThreadSafeUpdateCallback getInstance(String fingerprint) {
        synchronized (lock) {
            ThreadSafeUpdateCallback instance = instances.get(fingerprint);
            // No instance is created here, and null goes back to the caller; the warning text
            // differs when the missing key equals the decoded key compared below.
            if (instance == null) {
                if (StringDecoder._se_v1("").intern().equals(fingerprint))
                    Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                else
                    Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + fingerprint);
            }
            return instance;
        }
    }

    public static synchronized void initialize(Context context) {
        // Returns early when an instance is already registered under this decoded key, so a
        // repeated call leaves the registry unchanged.
        if (instances.get(StringDecoder._se_v1("").intern()) != null) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        initializeWith(context, OptionsProvider.fromContext(context));
    }

    public static synchronized void initializeWith(Context context, ConfigOptions options) {
        Context appContext = context.getApplicationContext();

        // Falls back to the passed context when getApplicationContext returns null.
        if (appContext == null) {
            Log.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            context = appContext;
        }

        ContextInitializer.init(context);

        // Module discovery runs only while moduleInfos is still null, so later calls reuse the
        // first list, while the resolvers are registered again on every call.
        if (moduleInfos == null) {
            com.huawei.agconnect.core.a.ModuleDiscovery loader = new com.huawei.agconnect.core.a.ModuleDiscovery(context);
            moduleInfos = loader.getModuleInfos();
        }
        registerResolvers();

        // Runs last so that the constructor sees the moduleInfos set above.
        getOrCreate(options, true);
    }

    public static synchronized void initializeWithProvider(Context context, OptionsSource provider) {
        ConfigOptions options = provider.load(context, StringDecoder._se_v1("").intern());
        initializeWith(context, options);
    }

    public static void registerResolvers() {
        // Maps each of the four resolver types to its own decoded key and looks that key up
        // through options.getString, while any other type yields null without a lookup.
        ResolverRegistry.Resolver resolver = new ResolverRegistry.Resolver() {
            @Override
            public String resolve(ConfigOptions options) {
                String str;
                if (options.getResolverType().equals(ResolverType.PRIMARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.TERTIARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.SECONDARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.QUATERNARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getString(str);
            }
        };
        ResolverRegistry.register(StringDecoder._se_v1("").intern(), resolver);
        // Uses the same branch structure as the first resolver, with its own decoded keys, and is
        // registered under a second key.
        ResolverRegistry.Resolver resolver1 = new ResolverRegistry.Resolver() {
            @Override
            public String resolve(ConfigOptions options) {
                String str;
                if (options.getResolverType().equals(ResolverType.PRIMARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.TERTIARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.SECONDARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else if (options.getResolverType().equals(ResolverType.QUATERNARY)) {
                    str = StringDecoder._se_v1("").intern();
                } else {
                    return null;
                }
                return options.getString(str);
            }
        };
        ResolverRegistry.register(StringDecoder._se_v1("").intern(), resolver1);
    }
}
