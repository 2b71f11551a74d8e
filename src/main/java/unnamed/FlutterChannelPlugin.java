/*
 * Registers a Flutter method channel when the plugin is attached to an engine and answers every
 * call on it with notImplemented. On detach the handler is cleared. The channel field is assigned
 * only in onAttachedToEngine, so a detach without a prior attach reaches
 * NullChecks.throwUninitialized.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class FlutterChannelPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    public MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        NullChecks.checkParameter(flutterPluginBinding, StringDecoder._se_v1("").intern());
        channel = new MethodChannel(
            flutterPluginBinding.getBinaryMessenger(),
            StringDecoder._se_v1("").intern()
        );
        // The plugin itself is the handler, so onMethodCall below receives every call sent on this
        // channel.
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(
        MethodCall call,
        MethodChannel.Result result
    ) {
        NullChecks.checkParameter(call, StringDecoder._se_v1("").intern());
        NullChecks.checkParameter(result, StringDecoder._se_v1("").intern());
        // Every method name, known or not, gets the not-implemented reply.
        result.notImplemented();
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        NullChecks.checkParameter(binding, StringDecoder._se_v1("").intern());
        // the channel must have been set up in onAttachedToEngine
        if (channel == null) {
            NullChecks.throwUninitialized(StringDecoder._se_v1("").intern());
        }
        channel.setMethodCallHandler(null);
    }

}
