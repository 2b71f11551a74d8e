/*
 * Wraps a socket's or a raw InputStream's bytes in a BufferedInputStream. readFully is the public
 * way to read: it loops until the whole array is filled and throws IOException if a read returns
 * no bytes first. A caller therefore either gets a full buffer or an exception.
 */
package com.igexin.net.connection;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

/** The socket's input stream, buffered, as the codecs read whole frames from it. */
public final class SocketInput {
    private final BufferedInputStream input;

    private SocketInput(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    public SocketInput(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    // Returns the size of the last chunk read, not the total
    private int readBytes(byte[] buffer, int offset, int length) throws IOException {
        int read = 0;
        int total = 0;
        // Stops early when read returns -1 or 0, leaving the rest of the range unfilled.
        while (total < length && (read = this.input.read(buffer, offset + total, length - total)) > 0) {
            total += read;
        }
        return read;
    }

    private int readInto(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    /**
     * The return value is the size of the last read, not the buffer length. Example: a 10-byte
     * buffer filled by reads of 6 and then 4 returns 4.
     */
    public final int readFully(byte[] buffer) throws IOException {
        int length = buffer.length;
        int offset = 0;
        int read = 0;
        while (offset < length) {
            read = this.input.read(buffer, offset, length - offset);
            // A return of -1 means end of stream; 0 is treated the same way, so a partly filled
            // buffer is never returned.
            if (read <= 0) {
                throw new IOException(StringDecoder._se_v1("").intern());
            }
            offset += read;
        }
        return read;
    }
}
