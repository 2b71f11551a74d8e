package com.meizu.cloud.pushsdk.logging;

/** A log sink: buffered lines written to the SDK's log directory. */
public interface PushLogger {
    void setLogDirectory(String dir);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);

    void error(String tag, String message, Throwable throwable);

    void flush(boolean async);

    boolean isDebugEnabled();

    void setDebugEnabled(boolean enabled);
}
