package com.mr.flutter.plugin.filepicker;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the file_picker Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class FilePickerPlugin extends ChannelPlugin {
}
