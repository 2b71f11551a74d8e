package com.igexin.push.connect;

/** The address list's state as the command handler drives it. */
public interface ConnectionStore {
    void connect();
}
