package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;

/** Makes a destination safe: a missing one or one that fails never breaks the caller. */
public final class DestinationWrapper {

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String tag, String message) {
                if (destination == null) {
                    return;
                }
                try {
                    destination.log(priority, tag, message);
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
