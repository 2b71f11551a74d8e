package io.openim.live.alert.flutter_openim_live_alert;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_openim_live_alert Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FlutterOpenimLiveAlertPlugin extends ChannelPlugin {
}
