package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.shell.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's Flutter plugins as the launcher activity registers them. With the string stand-in
 * every channel and method name is "": FlutterChannelPlugin (registered after PluginMain) owns
 * channel "", and PluginMain takes every method as its first ("set") branch.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterPluginsTest {
    /** Records what a method call answered. */
    static final class Answer implements MethodChannel.Result {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            answers.add("error:" + errorMessage);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    private static PluginMain pluginMainOf(MainActivity activity) {
        return (PluginMain) activity.getFlutterEngine().getPlugins().get(PluginMain.class);
    }

    @Test
    public void sharedArgsAreStoredAndBroadcastToEveryEngine() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, Object> args = Map.of("user", "ann");
        Answer answer = new Answer();

        pluginMainOf(first.get()).onMethodCall(new MethodCall("", List.of(args)), answer);

        assertSame(args, PluginMain.sharedArgs);
        assertEquals(1, answer.answers.size());
        assertNull(answer.answers.get(0));
        for (MainActivity activity : List.of(first.get(), second.get())) {
            List<Map.Entry<String, MethodCall>> sent = activity.getFlutterEngine().getBinaryMessenger().sentToDart();
            assertEquals(1, sent.size());
            assertEquals(List.of(args), sent.get(0).getValue().arguments);
        }

        PluginMain plugin = pluginMainOf(first.get());
        first.destroy();
        assertFalse(PluginMain.instances.contains(plugin));
        assertNull(plugin.helper);
        assertTrue(PluginMain.instances.contains(pluginMainOf(second.get())));
        second.destroy();
    }

    @Test
    public void channelPluginAnswersNotImplementedAndNeedsAttachBeforeDetach() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        Answer answer = new Answer();

        engine.getBinaryMessenger().send("", new MethodCall("", null), answer);

        assertEquals(List.of("notImplemented"), answer.answers);
        try {
            new FlutterChannelPlugin().onDetachedFromEngine(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), engine.getBinaryMessenger()));
            fail();
        } catch (UninitializedPropertyAccessException expected) {
            // detach before attach
        }
    }

    @Test
    public void aPluginThatFailsToRegisterIsSkipped() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication()) {
            final PluginRegistry registry = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), getBinaryMessenger())) {
                @Override
                public void add(FlutterPlugin plugin) {
                    if (plugin instanceof PluginMain) {
                        throw new IllegalStateException("attach failed");
                    }
                    super.add(plugin);
                }
            };

            @Override
            public PluginRegistry getPlugins() {
                return registry;
            }
        };

        GeneratedPluginRegistrant.registerWith(engine);

        assertEquals(47, engine.getPlugins().all().size());
        assertNull(engine.getPlugins().get(PluginMain.class));
        assertTrue(engine.getPlugins().get(TailPlugin.class) instanceof TailPlugin);
    }

    @Test
    public void processRunnerReportsAFailedStartAsError() {
        Answer answer = new Answer();

        // the plugin that runs the task hands in its sender (outside the app)
        ResultSender sender = new ResultSender() {
            @Override
            public void sendExitCode(MethodChannel.Result result, int exitCode) {
                result.success(exitCode);
            }

            @Override
            public void sendError(MethodChannel.Result result, String code, String message) {
                result.error(code, message, null);
            }
        };

        // the command's shell name is a hidden literal (""), so the process cannot start
        new ProcessRunnerTask("/tmp/a", "/tmp/b", sender, answer).run();

        assertEquals(1, answer.answers.size());
        assertTrue(answer.answers.get(0).toString().startsWith("error:"));
    }
}
