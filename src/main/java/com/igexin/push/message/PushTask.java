package com.igexin.push.message;

/** Marks a connector whose tasks the scheduler runs first. */
public interface PushTask {
}
