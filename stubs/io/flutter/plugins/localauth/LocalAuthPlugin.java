package io.flutter.plugins.localauth;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the local_auth Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class LocalAuthPlugin extends ChannelPlugin {
}
