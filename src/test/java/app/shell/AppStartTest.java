package app.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FlutterChannelPlugin;
import unnamed.LeadPlugin;
import unnamed.PluginMain;
import unnamed.TailPlugin;

/** The app's start, as the README's start command runs it: the Application, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsApplicationAndRegistersPlugins() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShellApplication);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<FlutterPlugin> plugins = activity.getFlutterEngine().getPlugins().all();
        System.out.println("Started " + app.getClass().getName() + " and "
            + activity.getClass().getName() + " with " + plugins.size() + " plugins: " + plugins);
        // GeneratedPluginRegistrant registers 48 plugins, each of its own class; none may fail.
        assertEquals(48, plugins.size());
        assertTrue(plugins.get(0) instanceof LeadPlugin);
        assertTrue(plugins.get(2) instanceof PluginMain);
        assertTrue(plugins.get(26) instanceof FlutterChannelPlugin);
        assertTrue(plugins.get(47) instanceof TailPlugin);
        assertTrue(PluginMain.instances.contains(plugins.get(2)));
    }
}
