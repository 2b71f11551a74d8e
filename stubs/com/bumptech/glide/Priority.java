package com.bumptech.glide;

/** Stand-in for Glide's Priority: a type only. */
public enum Priority {
}
