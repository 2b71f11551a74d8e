package com.igexin.foundation.core.log.user;

/** The user log under the name the controller and the command handler use: it writes to {@link LogService}. */
public final class LogManager {
    private static final LogManager INSTANCE = new LogManager();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        LogService.getInstance().log(message);
    }

    public void write(String message) {
        LogService.getInstance().log(message);
    }

    public void writeLog(String message) {
        LogService.getInstance().log(message);
    }
}
