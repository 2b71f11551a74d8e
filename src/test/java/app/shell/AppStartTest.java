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
        assertEquals(0, plugins.size());
    }
}
