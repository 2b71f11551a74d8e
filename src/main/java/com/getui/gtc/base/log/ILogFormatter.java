package com.getui.gtc.base.log;

/** Turns a log call into a line for a destination. */
public interface ILogFormatter {

    void log(int level, String tag, String message, Throwable cause);
}
