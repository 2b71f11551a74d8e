package com.meizu.cloud.pushsdk.logging.reflect;

/** The outcome of a reflective call: whether it ran, and what it returned. */
public class InvokeResult<T> {
    public boolean success;
    public T value;
}
