package com.igexin.push.connect;

/** The address list's state as the controller drives it. */
public interface TransportStore {
    void clear();

    void stop();
}
