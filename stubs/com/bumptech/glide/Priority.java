package com.bumptech.glide;

/** Stand-in for Glide's Priority. */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}
