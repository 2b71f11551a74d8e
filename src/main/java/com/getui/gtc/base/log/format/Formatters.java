package com.getui.gtc.base.log.format;

import com.getui.gtc.base.log.ILogFormatter;

/** Makes a formatter safe: a missing one or one that fails never breaks the caller. */
public final class Formatters {

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int level, String tag, String message, Throwable cause) {
                if (formatter == null) {
                    return;
                }
                try {
                    formatter.log(level, tag, message, cause);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
