package com.igexin.push.check;

/** The same preference store as PreferenceStore, under the name ComponentHelper uses. */
public final class PreferenceUtil extends PreferenceStore {
    private PreferenceUtil() {
    }
}
