package com.igexin.scheduler;

import com.igexin.base.core.scheduler.api.Packet;

import java.util.concurrent.ConcurrentLinkedQueue;

/** The scheduler's queue of events (received packets, failed tasks, push notices) for its handlers. */
public class MessageQueue {
    private final ConcurrentLinkedQueue<Packet> queue = new ConcurrentLinkedQueue<>();

    public void add(Packet packet) {
        queue.offer(packet);
    }

    public Packet poll() {
        return queue.poll();
    }

    public boolean isEmpty() {
        return queue.isEmpty();
    }

    public void clear() {
        queue.clear();
    }

    /** Called after a flag packet was handed on; nothing is held for it. */
    public void release() {
    }
}
