package io.flutter.plugins.imagepicker;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the image_picker Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class ImagePickerPlugin extends ChannelPlugin {
}
