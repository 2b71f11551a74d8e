/*
 * Flutter plugin that keeps one static argument map shared by every attached engine. One method
 * call stores the map and rebroadcasts it to all registered instances, and another returns the
 * stored map. Each instance adds itself to the static list when attached and removes itself when
 * detached, so broadcasts reach only engines that are still attached.
 */
package unnamed;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PluginMain implements FlutterPlugin, MethodChannel.MethodCallHandler {
    public static Map<?, ?> sharedArgs;
    public static List<PluginMain> instances = new ArrayList<>();

    public MethodChannel channel;
    public PluginHelper helper;

    @SuppressWarnings("unchecked")
    public final void broadcast(String method, Object ...args) {
        for (PluginMain instance: instances) {
            // A fresh list is built for each instance, so no two channels are handed the same
            // mutable list.
            List<Object> emitArgs = new ArrayList<>(Arrays.asList(args));
            instance.channel.invokeMethod(method, emitArgs);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        channel = new MethodChannel(messenger, StringDecoder._se_v1("").intern());
        channel.setMethodCallHandler(this);
        Context context = binding.getApplicationContext();
        helper = new PluginHelper(context, messenger);
        instances.add(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        List<Object> args = (List<Object>)call.arguments();
        String method = call.method;
        if (method.equals(StringDecoder._se_v1("").intern())) {
            sharedArgs = (Map<?, ?>)args.get(0);
            // The caller is answered before the broadcast, and the broadcast also reaches this
            // same instance.
            result.success(null);
            Object[] emitArgs = new Object[] { sharedArgs };
            broadcast(StringDecoder._se_v1("").intern(), emitArgs);
        } else if (method.equals(StringDecoder._se_v1("").intern())) {
            result.success(sharedArgs);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // Clearing the handler before dropping the channel stops further calls from reaching this
        // instance.
        channel.setMethodCallHandler(null);
        channel = null;
        helper.dispose();
        helper = null;
        instances.remove(this);
    }
}
