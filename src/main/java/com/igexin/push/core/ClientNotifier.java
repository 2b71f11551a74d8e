package com.igexin.push.core;

/** The core's notices to the app (online state, alias and tag results); PushController delivers them. */
public final class ClientNotifier extends PushController {
    private static final ClientNotifier INSTANCE = new ClientNotifier();

    private ClientNotifier() {
    }

    public static ClientNotifier getInstance() {
        return INSTANCE;
    }
}
