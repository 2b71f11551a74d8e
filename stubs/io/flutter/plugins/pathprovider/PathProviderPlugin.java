package io.flutter.plugins.pathprovider;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the path_provider Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class PathProviderPlugin extends ChannelPlugin {
}
