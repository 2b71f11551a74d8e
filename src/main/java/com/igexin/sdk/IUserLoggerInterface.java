package com.igexin.sdk;

/** The app's logger that the SDK's user log lines are handed to. */
public interface IUserLoggerInterface {
    void log(String message);
}
