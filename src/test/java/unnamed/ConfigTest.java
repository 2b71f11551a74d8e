package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config-instance registry that the app's start initializes, and the JSON config behind it. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    static final class ModuleOptions implements ContextOptions {
        final List<ModuleInfo> modules = List.of(new ModuleInfo());

        @Override
        public List<ModuleInfo> getModules() {
            return modules;
        }

        @Override
        public String getIdentifier() {
            return "second";
        }

        @Override
        public ResolverType getResolverType() {
            return ResolverType.TERTIARY;
        }

        @Override
        public String getString(String path) {
            return "value of " + path;
        }
    }

    @Test
    public void appStartMakesTheDefaultInstance() {
        Context app = RuntimeEnvironment.getApplication();
        ThreadSafeUpdateCallback instance = ConfigInstance.getDefaultInstance();

        assertNotNull(instance);
        assertEquals(instance.getOptions().getIdentifier(), "");
        ConfigInstance.initialize(app); // a second start keeps the instance
        assertSame(instance, ConfigInstance.getDefaultInstance());
        // the resolvers are registered; the default options read their values from the JSON asset
        assertNull(ResolverRegistry.resolvers.get("").resolve(instance.getOptions()));
    }

    @Test
    public void instancesAreKeptByIdentifier() {
        ConfigInstance.initializeWith(RuntimeEnvironment.getApplication(), new ModuleOptions());
        ConfigInstance instance = (ConfigInstance) ConfigInstance.getInstance("second");

        assertSame(instance, ConfigInstance.getOrCreate(instance.getOptions(), false));
        assertNotSame(instance, ConfigInstance.getOrCreate(instance.getOptions(), true));
        assertEquals("value of ", ResolverRegistry.resolvers.get("").resolve(instance.getOptions()));
        assertNull(ConfigInstance.getInstance("missing"));
    }

    @Test
    public void jsonConfigFallsBackToTheDefault() {
        JsonConfig config = new JsonConfig(new ByteArrayInputStream("{\"a\":{\"b\":\"c\"}}".getBytes(StandardCharsets.UTF_8)));

        // the path separator and the charset are hidden literals: no value is found, the default comes back
        assertEquals("def", config.getString("/a/b", "def"));
        assertEquals(0, new JsonConfig(null).json.length());
    }
}
