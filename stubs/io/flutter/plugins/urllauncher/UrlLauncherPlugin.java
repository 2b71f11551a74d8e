package io.flutter.plugins.urllauncher;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the url_launcher Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class UrlLauncherPlugin extends ChannelPlugin {
}
