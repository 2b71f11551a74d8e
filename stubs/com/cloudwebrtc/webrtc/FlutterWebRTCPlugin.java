package com.cloudwebrtc.webrtc;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_webrtc Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FlutterWebRTCPlugin extends ChannelPlugin {
}
