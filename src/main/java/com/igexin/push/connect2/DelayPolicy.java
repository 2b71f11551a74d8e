package com.igexin.push.connect2;

/** Gives the delay before the next reconnect. */
public interface DelayPolicy {
    long nextDelay();
}
