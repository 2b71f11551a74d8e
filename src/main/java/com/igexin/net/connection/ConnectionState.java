package com.igexin.net.connection;

/** The state of a connection task. */
public enum ConnectionState {
    NORMAL, RUNNING, ERROR, CANCELLED, FAILED, CONNECTED
}
