package com.igexin.base.api;

import com.igexin.base.logfile.LogBuffer;

/** A file logger: lines go to a {@link LogBuffer}, which the flusher writes to its file. */
public final class Logger {
    private final LogBuffer buffer;

    private Logger(LogBuffer buffer) {
        this.buffer = buffer;
    }

    public void enableLog(boolean enable) {
        buffer.enableLog(enable);
    }

    public void log(String message) {
        buffer.log(message);
    }

    public static final class Builder {
        private String path;
        private boolean enabled = true;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder enableLog(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Logger build() {
            LogBuffer buffer = new LogBuffer();
            buffer.path = path;
            buffer.enableLog(enabled);
            return new Logger(buffer);
        }
    }
}
