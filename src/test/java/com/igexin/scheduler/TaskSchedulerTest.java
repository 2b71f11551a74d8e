package com.igexin.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.core.event.PushNotice;
import com.igexin.push.task.BaseTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task scheduler the app starts: due tasks run in order, posted events reach the handlers. */
@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest {
    private static BaseTask recording(List<String> ran, String name, long delayMs) {
        BaseTask task = new BaseTask() {
            @Override
            public void runTask() {
                ran.add(name);
            }
        };
        task.setDelay(delayMs, TimeUnit.MILLISECONDS);
        return task;
    }

    @Test
    public void runsTasksWhenDueAndHandsEventsToHandlers() throws Exception {
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        TaskExecutor executor = TaskExecutor.getInstance();
        executor.submit(recording(ran, "later", 400L), false);
        executor.submit(recording(ran, "now", 0L), false);
        long deadline = System.currentTimeMillis() + 5000L;
        while (ran.size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertEquals(List.of("now", "later"), ran);

        BlockingQueue<Packet> events = new LinkedBlockingQueue<>();
        OnlyListener.set(events::offer);
        PushNotice notice = new PushNotice();
        executor.submit(notice);
        executor.start();
        assertSame(notice, events.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void queueOrdersByDueTimeThenPriorityThenArrival() {
        TaskScheduler scheduler = new TaskScheduler();
        List<String> names = new ArrayList<>();
        BaseTask plain = recording(names, "plain", 0L);
        BaseTask first = recording(names, "first", 0L);
        BaseTask prioritized = recording(names, "prioritized", 0L);
        BaseTask due = recording(names, "due", 0L);
        long now = System.currentTimeMillis() - 1000L;
        plain.dueTime = now;
        first.dueTime = now;
        prioritized.dueTime = now;
        due.dueTime = now - 10L;
        scheduler.enqueueTask(plain, false);
        scheduler.enqueueTask(prioritized, true);
        scheduler.enqueueTask(first, false);
        scheduler.enqueueTask(due, false);
        for (int i = 0; i < 4; i++) {
            ((BaseTask) scheduler.taskQueue.takeNext()).runTask();
        }
        assertEquals(List.of("due", "prioritized", "plain", "first"), names);
        // a done or cancelled task is not queued
        plain.done = true;
        assertEquals(false, scheduler.enqueueTask(plain, false));
    }

    @Test
    public void aRepeatableTaskRunsAgainOnlyWhenScheduled() throws Exception {
        java.util.concurrent.atomic.AtomicInteger runs = new java.util.concurrent.atomic.AtomicInteger();
        BaseTask task = new BaseTask() {
            @Override
            public void runTask() {
                runs.incrementAndGet();
            }
        };
        task.repeatable = true;
        TaskExecutor.getInstance().submit(task, false);
        Thread.sleep(500L);
        assertEquals(1, runs.get());
        task.schedule(50L, TimeUnit.MILLISECONDS);
        long deadline = System.currentTimeMillis() + 5000L;
        while (runs.get() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20L);
        }
        Thread.sleep(300L);
        assertEquals(2, runs.get());
    }
}
