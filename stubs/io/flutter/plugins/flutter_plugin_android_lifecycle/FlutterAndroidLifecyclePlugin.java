package io.flutter.plugins.flutter_plugin_android_lifecycle;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_plugin_android_lifecycle Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FlutterAndroidLifecyclePlugin extends ChannelPlugin {
}
