package com.igexin.push.core;

/** The client's logged-in session: when it ends the app hears that the client is offline. */
public final class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void onStop() {
        PushConfig.sessionConfirmed = false;
        if (PushConfig.started) {
            PushConfig.started = false;
            ClientNotifier.getInstance().sendOfflineState();
        }
    }
}
