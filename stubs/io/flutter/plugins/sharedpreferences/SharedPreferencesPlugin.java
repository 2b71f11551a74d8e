package io.flutter.plugins.sharedpreferences;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the shared_preferences Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class SharedPreferencesPlugin extends ChannelPlugin {
}
