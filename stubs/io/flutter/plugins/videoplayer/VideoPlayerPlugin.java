package io.flutter.plugins.videoplayer;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the video_player Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class VideoPlayerPlugin extends ChannelPlugin {
}
