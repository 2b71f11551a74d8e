package com.alexmiller.map_launcher;

import unnamed.ChannelPlugin;

/**
 * Stand-in for the map_launcher (minified name) Flutter plugin (a Dart package's Android side; no registry serves it):
 * it registers its channel and answers each call as not implemented.
 */
public final class a extends ChannelPlugin {
}
