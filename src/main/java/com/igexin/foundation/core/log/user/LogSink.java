package com.igexin.foundation.core.log.user;

import com.igexin.sdk.IUserLoggerInterface;

/** Where the user-visible log lines go: kept until the app's logger is set, then handed to it. */
public interface LogSink {
    void append2(String message);

    void flush();

    void setUserLogger(IUserLoggerInterface userLogger);

    void write(String message);
}
