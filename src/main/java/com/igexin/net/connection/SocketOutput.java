package com.igexin.net.connection;

import java.io.OutputStream;

/** The socket's output stream, as the sender writes to it. */
public final class SocketOutput {
    public OutputStream stream;

    public SocketOutput(OutputStream stream) {
        this.stream = stream;
    }
}
