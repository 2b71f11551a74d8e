package com.vivo.push.model;

/** The push service package the client talks to, and whether it is switched off. */
public final class PushClientState {
    private final String packageName;
    private final boolean disabled;

    public PushClientState(String packageName, boolean disabled) {
        this.packageName = packageName;
        this.disabled = disabled;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
