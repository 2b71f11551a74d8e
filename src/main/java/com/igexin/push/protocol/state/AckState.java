package com.igexin.push.protocol.state;

/** The acknowledged address index of the current connection (-1 when none). */
public final class AckState {
    public static int selectedIndex = -1;

    private AckState() {
    }
}
