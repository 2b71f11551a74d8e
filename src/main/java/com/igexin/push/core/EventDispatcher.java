package com.igexin.push.core;

import android.os.SystemClock;

/** Keeps the last state of the connection (network up or down, connected, heartbeat answered) and when it came. */
public final class EventDispatcher {
    public enum EventType {
        STARTED, STOPPED, CONNECTED
    }

    public enum Event {
        HEARTBEAT
    }

    private static final long MIN_DELAY = 1000L;
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private volatile Object lastEvent;
    private volatile long lastTime;

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Object event) {
        lastEvent = event;
        lastTime = SystemClock.elapsedRealtime();
        if (event == EventType.STOPPED) {
            PushConfig.online = false;
        } else if (event == EventType.CONNECTED || event == Event.HEARTBEAT) {
            PushConfig.online = true;
            PushConfig.lastHeartbeatTime = System.currentTimeMillis();
        }
    }

    public Object getLastEvent() {
        return lastEvent;
    }

    /** Time until the next heartbeat is due: the heartbeat interval less the time since the last answer. */
    public long getDelay() {
        long interval = PushConfig.heartbeatTime;
        if (interval <= 0L || lastEvent == EventType.STOPPED) {
            return MIN_DELAY;
        }
        long left = interval - (SystemClock.elapsedRealtime() - lastTime);
        return Math.max(MIN_DELAY, left);
    }
}
