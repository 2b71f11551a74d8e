package com.getui.gtc.schedule;

/** Work that the task scheduler runs in the background. */
public interface ScheduledTask extends Runnable {
}
