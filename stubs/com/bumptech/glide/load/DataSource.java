package com.bumptech.glide.load;

/** Stand-in for Glide's DataSource. */
public enum DataSource {
    LOCAL
}
