/*
 * Holds user-log lines in a size-capped StringBuffer until an IUserLoggerInterface is supplied,
 * then delivers them to it. Before a logger exists, write appends to the buffer. After that, write
 * first drains the buffer and then passes the new line straight through, so lines keep their
 * arrival order. When the buffer is drained, its text is split on a separator and each piece is
 * sent with a prefix.
 */
package com.igexin.foundation.core.log.user;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.sdk.IUserLoggerInterface;

public final class LogBuffer implements LogSink {
    public static final String TAG = "";
    private final StringBuffer buffer = new StringBuffer();
    private IUserLoggerInterface userLogger;

    @Override // com.igexin.foundation.core.log.user.LogSink
    public final void append2(String message) {
        // Example: at 5000 buffered characters, a 100-character message gives 5100 < 5120 and is
        // kept. A 200-character message is rejected, and since 5000 + 135 > 5120 the marker pair
        // is appended instead. At 4900 characters, a 300-character message is dropped with no
        // marker.
        if (this.buffer.length() + message.length() < 5120) {
            this.buffer.append(message).append(StringDecoder._se_v1("").intern());
        } else if (this.buffer.length() <= 5120 && this.buffer.length() + 135 > 5120) {
            this.buffer.append(StringDecoder._se_v1("").intern()).append(StringDecoder._se_v1("").intern());
        }
    }

    private void flushBuffer() {
        if (this.buffer.length() > 0) {
            // Splitting on the separator turns each stored line back into its own call to the user
            // logger.
            if (this.buffer.toString().contains(StringDecoder._se_v1("").intern())) {
                for (String str : this.buffer.toString().split(StringDecoder._se_v1("").intern())) {
                    IUserLoggerInterface iUserLoggerInterface = this.userLogger;
                    if (iUserLoggerInterface != null) {
                        iUserLoggerInterface.log(StringDecoder._se_v1("").intern() + str);
                    }
                }
            } else {
                // userLogger is non-null here because both callers check it before calling.
                this.userLogger.log(StringDecoder._se_v1("").intern() + this.buffer.toString());
            }
            // Clearing after delivery keeps a later flush or write from sending the same lines
            // twice.
            this.buffer.setLength(0);
        }
    }

    @Override // com.igexin.foundation.core.log.user.LogSink
    public final void flush() {
        if (this.userLogger != null) {
            flushBuffer();
        }
    }

    @Override // com.igexin.foundation.core.log.user.LogSink
    public final void setUserLogger(IUserLoggerInterface iUserLoggerInterface) {
        // A null argument leaves any logger already set in place.
        if (iUserLoggerInterface != null) {
            this.userLogger = iUserLoggerInterface;
        }
    }

    @Override // com.igexin.foundation.core.log.user.LogSink
    public final void write(String str) {
        if (this.userLogger != null) {
            flushBuffer();
            this.userLogger.log(StringDecoder._se_v1("").intern() + str);
            return;
        }
        append2(str);
    }
}
