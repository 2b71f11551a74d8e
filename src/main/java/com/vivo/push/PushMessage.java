package com.vivo.push;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;

/** The key/value bag a command is written to and read from. */
public class PushMessage {
    private final Bundle bundle;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public final Bundle getBundle() {
        return this.bundle;
    }

    public final void put(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void put(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void put(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void put(String key, byte[] value) {
        this.bundle.putByteArray(key, value);
    }

    public final void put(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final void put(String key, Serializable value) {
        this.bundle.putSerializable(key, value);
    }

    public final void putString(String key, String value) {
        this.bundle.putString(key, value);
    }

    public final void putInt(String key, int value) {
        this.bundle.putInt(key, value);
    }

    public final void putLong(String key, long value) {
        this.bundle.putLong(key, value);
    }

    public final void putBoolean(String key, boolean value) {
        this.bundle.putBoolean(key, value);
    }

    public final void putStringArrayList(String key, ArrayList<String> value) {
        this.bundle.putStringArrayList(key, value);
    }

    public final String getString(String key) {
        return this.bundle.getString(key);
    }

    public final int getInt(String key, int defaultValue) {
        return this.bundle.getInt(key, defaultValue);
    }

    public final long getLong(String key, long defaultValue) {
        return this.bundle.getLong(key, defaultValue);
    }

    public final boolean getBoolean(String key) {
        return this.bundle.getBoolean(key);
    }

    public final byte[] getByteArray(String key) {
        return this.bundle.getByteArray(key);
    }

    public final ArrayList<String> getStringArrayList(String key) {
        return this.bundle.getStringArrayList(key);
    }

    public final Serializable getSerializable(String key) {
        return this.bundle.getSerializable(key);
    }
}
