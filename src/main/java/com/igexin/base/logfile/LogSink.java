package com.igexin.base.logfile;

/** Something log lines are written to. */
public interface LogSink {
    void enableLog(boolean enable);

    boolean isEnabled();

    void log(String message);
}
