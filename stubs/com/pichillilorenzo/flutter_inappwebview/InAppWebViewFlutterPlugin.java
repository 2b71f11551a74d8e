package com.pichillilorenzo.flutter_inappwebview;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the flutter_inappwebview Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class InAppWebViewFlutterPlugin extends ChannelPlugin {
}
