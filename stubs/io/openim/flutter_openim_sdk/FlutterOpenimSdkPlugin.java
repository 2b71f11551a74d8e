package io.openim.flutter_openim_sdk;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_openim_sdk Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FlutterOpenimSdkPlugin extends ChannelPlugin {
}
