package com.igexin.scheduler;

import static org.junit.Assert.assertTrue;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskHandler;
import com.igexin.base.core.task.TaskExecutor;

import java.util.function.Predicate;

/** Test help: makes one handler the task scheduler's only listener. */
public final class OnlyListener {
    private OnlyListener() {
    }

    /** addListener only tries the lock, which a dispatch may hold: the lock is taken first. */
    public static void set(TaskHandler handler) {
        TaskScheduler scheduler = TaskExecutor.getInstance().getScheduler();
        scheduler.lock.lock();
        try {
            scheduler.listeners.clear();
            assertTrue(scheduler.addListener(handler));
        } finally {
            scheduler.lock.unlock();
        }
    }

    /** A listener on channel 0 that hands each packet to the given check. */
    public static void set(Predicate<Packet> handle) {
        set(new TaskHandler() {
            @Override
            public long getChannel() {
                return 0L;
            }

            @Override
            public boolean handle(Packet packet) {
                return handle.test(packet);
            }
        });
    }
}
