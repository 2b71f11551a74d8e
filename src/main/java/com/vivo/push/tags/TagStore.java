/*
 * Keeps one process-wide list of tag strings in a singleton that the InstanceHolder class creates
 * on first use. addTags appends only values not already present, removeTags drops every occurrence
 * of the given values, and both lock on the instance. getTags returns a new ArrayList copy, so
 * callers cannot change the stored list through it.
 */
package com.vivo.push.tags;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;

public final class TagStore {

    private static String[] tagKeys = {StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern()};

    /**
     * Field initializers run before the constructor body, so the null from the declaration below
     * is always replaced here.
     */
    private TagStore(){
        tags = new ArrayList<>();
    }

    public static final class InstanceHolder {

        private static TagStore INSTANCE = new TagStore();

        public static TagStore getInstance() {
            return INSTANCE;
        }
    }

    public static TagStore getInstance(){

        return InstanceHolder.getInstance();
    }

    public final ArrayList<String> getTags() {

        return new ArrayList<String>(tags);
    }

    public final boolean hasTags() {

        if (tags != null && tags.size() != 0) {

            return true;
        }
        return false;
    }

    public final synchronized void addTags(java.util.List<String> added) {
        for (String tag : added) {
            if (!tags.contains(tag)) {
                tags.add(tag);
            }
        }
    }

    public final synchronized void removeTags(java.util.List<String> removed) {
        tags.removeAll(removed);
    }

    private ArrayList<String> tags = null;
}
