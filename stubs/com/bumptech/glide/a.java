package com.bumptech.glide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayPool;

/** Stand-in for Glide (minified name): one instance, its array pool and its (empty) image header parsers. */
public final class a {
    private static a glide;
    private final ArrayPool arrayPool = new ArrayPool() { };
    private final Registry registry = new Registry();

    public static synchronized a d(Context context) {
        if (glide == null) {
            glide = new a();
        }
        return glide;
    }

    public ArrayPool f() {
        return arrayPool;
    }

    public Registry k() {
        return registry;
    }

    public static final class Registry {
        private final List<Object> parsers = new ArrayList<>();

        public List<Object> g() {
            return parsers;
        }
    }
}
