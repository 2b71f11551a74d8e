package com.igexin.push.protocol.retry;

/** The count of retries of the current connection check (-1 when none runs). */
public final class RetryState {
    public static int count = -1;

    private RetryState() {
    }
}
