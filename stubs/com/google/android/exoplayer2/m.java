package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Format (minified name): the language (c) and sample MIME type (l). */
public final class m {
    public String c;
    public String l;
}
