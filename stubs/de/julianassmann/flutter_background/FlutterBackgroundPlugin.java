package de.julianassmann.flutter_background;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_background Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FlutterBackgroundPlugin extends ChannelPlugin {
}
