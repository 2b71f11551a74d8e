/*
 * Stand-in for the Flutter engine's BinaryMessenger (host code). In-process: each channel's handler
 * is kept under the channel's name; send() hands a call to that handler, and every call that the
 * app makes towards the Dart side (MethodChannel.invokeMethod) is recorded for a caller to read.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Map.Entry<String, MethodCall>> toDart = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void record(String channel, MethodCall call) {
        toDart.add(Map.entry(channel, call));
    }

    /** A call from the Dart side: reaches the handler registered under the channel's name. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** The calls sent towards the Dart side, as channel name and call, oldest first. */
    public List<Map.Entry<String, MethodCall>> sentToDart() {
        return toDart;
    }
}
