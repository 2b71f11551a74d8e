package com.getui.getuiflut;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the getuiflut Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class GetuiflutPlugin extends ChannelPlugin {
}
