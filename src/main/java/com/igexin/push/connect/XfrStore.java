package com.igexin.push.connect;

/** The address list's state: which address to connect to, and what happened with it. */
public interface XfrStore extends TransportStore, ConnectionStore {
    /** A connection starts: the current address becomes the one to connect to. */
    void reset();

    /** The connection is open. */
    void open();
}
