package io.flutter.plugins.camera;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the camera Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class CameraPlugin extends ChannelPlugin {
}
