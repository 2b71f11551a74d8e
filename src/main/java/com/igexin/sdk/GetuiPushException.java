package com.igexin.sdk;

/** Thrown by the integration check when the app's setup misses something the push service needs. */
public class GetuiPushException extends Exception {
    public GetuiPushException(String message) {
        super(message);
    }
}
