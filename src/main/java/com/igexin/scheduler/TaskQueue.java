package com.igexin.scheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The scheduler's queue of tasks, ordered by the scheduler's comparator (due time, then priority,
 * then arrival). {@link #takeNext()} blocks until the first task is due.
 */
public class TaskQueue<T extends ScheduledTask> {
    private static final AtomicLong SEQUENCE = new AtomicLong();
    public final AtomicInteger counter = new AtomicInteger();
    public final AtomicLong wakeTime = new AtomicLong(-1L);
    public final List<T> tasks = Collections.synchronizedList(new ArrayList<T>());
    private final TaskScheduler scheduler;
    private final Comparator comparator;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    public TaskQueue(TaskScheduler scheduler, Comparator comparator) {
        this.scheduler = scheduler;
        this.comparator = comparator;
    }

    public boolean add(T task) {
        lock.lock();
        try {
            if (!tasks.contains(task)) {
                task.sequence = SEQUENCE.incrementAndGet();
                tasks.add(task);
            }
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(T task) {
        return tasks.contains(task);
    }

    public boolean containsType(Class type) {
        synchronized (tasks) {
            for (T task : tasks) {
                if (type.isInstance(task)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Cancels and drops every queued task of the given type. */
    public void cancelByType(Class type) {
        lock.lock();
        try {
            synchronized (tasks) {
                Iterator<T> it = tasks.iterator();
                while (it.hasNext()) {
                    T task = it.next();
                    if (type.isInstance(task)) {
                        task.cancelled = true;
                        it.remove();
                    }
                }
            }
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }

    public void removeByType(Class type) {
        cancelByType(type);
    }

    /**
     * Waits for the first task to fall due and takes it; null when the waiting thread is interrupted.
     */
    @SuppressWarnings("unchecked")
    public T takeNext() {
        try {
            lock.lockInterruptibly();
        } catch (InterruptedException e) {
            return null;
        }
        try {
            while (true) {
                T head = null;
                synchronized (tasks) {
                    for (T task : tasks) {
                        if (head == null || comparator.compare(task, head) < 0) {
                            head = task;
                        }
                    }
                }
                if (head == null) {
                    wakeTime.set(-1L);
                    changed.await();
                    continue;
                }
                long wait = head.dueTime - System.currentTimeMillis();
                if (wait <= 0) {
                    tasks.remove(head);
                    return head;
                }
                if (wakeTime.getAndSet(head.dueTime) != head.dueTime && scheduler != null) {
                    scheduler.scheduleAlarm(head.dueTime);
                }
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException e) {
            return null;
        } finally {
            lock.unlock();
        }
    }
}
