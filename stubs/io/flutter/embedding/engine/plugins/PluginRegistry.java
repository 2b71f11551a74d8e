/*
 * Stand-in for the Flutter engine's plugin registry (host code): add() attaches a plugin to the
 * engine, removeAll() detaches every plugin, as the engine does when it is destroyed.
 */
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> type) {
        return plugins.get(type);
    }

    public List<FlutterPlugin> all() {
        return new ArrayList<>(plugins.values());
    }

    public void removeAll() {
        for (FlutterPlugin plugin : all()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
