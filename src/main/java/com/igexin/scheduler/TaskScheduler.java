/*
 * Runs the push SDK's background work. TaskScheduler is a broadcast receiver and also the
 * comparator for its own TaskQueue. Tasks enter through enqueueTask or dispatchOrEnqueue.
 * DispatchThread takes them in due-time order and either runs them itself or hands async ones to a
 * WorkerPool. Failed tasks and other packets go into messageQueue, and dispatchPending delivers
 * them to TaskHandler listeners keyed by channel. AlarmManager alarms and the broadcasts
 * registered in initReceivers wake the dispatch thread, toggle screenOn or signal
 * ConnectionManager. init must run first, because the alarm and power services and the pending
 * intents are only set up there.
 */
package com.igexin.scheduler;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.base.core.net.Task;
import com.igexin.net.connection.ConnectionManager;
import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskCallback;
import com.igexin.base.core.scheduler.api.TaskExtra;
import com.igexin.base.core.scheduler.api.TaskHandler;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.core.event.PushAck;
import com.igexin.push.core.event.PushNotice;
import com.igexin.push.message.FlagPacket;
import com.igexin.push.message.PushTask;
import com.igexin.push.message.ReceiptPacket;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class TaskScheduler extends BroadcastReceiver implements Comparator {
    public static final String EMPTY_TAG = "";
    public static final String EMPTY_ACTION = "";
    public static final String EMPTY_CATEGORY = "";
    public static final String EMPTY_EXTRA = "";
    public static final byte STATE_CANCELLED = -1;
    public static final byte STATE_NEW = 0;
    public static final byte STATE_READY = 1;
    public static final byte STATE_RUNNING = 2;
    public static final byte STATE_MIN = -128;
    public static final byte PRIORITY_HIGH = 7;
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;
    public volatile long lastWakeTime;
    public PowerManager powerManager;
    public String wakeAction;
    public PendingIntent wakePendingIntent;
    public Intent wakeIntent;
    public Intent alarmIntent;
    public volatile boolean screenOn;
    /**
     * Guards listeners. dispatchPending holds it while delivering a packet, and addListener only
     * tries it, so a registration during delivery fails rather than waits.
     */
    public final ReentrantLock lock = new ReentrantLock();
    public boolean initialized = false;
    /**
     * Maps a handler's channel to the handler. Each channel holds at most one handler, because
     * addListener refuses a second handler for a key already present.
     */
    public final HashMap<Long, TaskHandler> listeners = new HashMap<>(7);
    /**
     * Receives this scheduler both as owner and as comparator, so tasks are ordered by compare
     * below.
     */
    public final TaskQueue<ScheduledTask> taskQueue = new TaskQueue<>(this, this);
    public final MessageQueue messageQueue = new MessageQueue();
    /**
     * The single dispatch thread for this scheduler. init starts it once, after the receivers are
     * registered.
     */
    public final DispatchThread dispatchThread = new DispatchThread();
    public static final String LOG_TAG = TaskScheduler.class.getName();
    /**
     * Fallback lead time that scheduleAlarm and rescheduleAlarm use when they are given a negative
     * trigger time.
     */
    public static final long TWO_SECONDS_MILLIS = TimeUnit.SECONDS.toMillis(2L);
    /** Added to a packet's answer timeout before the wake-up alarm fires. */
    public static final long WAKEUP_DELAY = TWO_SECONDS_MILLIS;

    /**
     * Stores this instance in a static field of ScheduledTask, so the most recently constructed
     * scheduler is the one that field refers to.
     */
    public TaskScheduler() {
        ScheduledTask.scheduler = this;
    }

    /**
     * A thread pool created lazily by DispatchThread for async tasks, patterned on a cached
     * executor. Tasks are handed off through a SynchronousQueue. Tasks with a nonzero groupId are
     * routed to the worker already bound to that group, so tasks of one group run one after
     * another on one thread.
     */
    public final class WorkerPool {
        /**
         * Count of started workers. It only changes inside createWorker and onWorkerExit, both
         * under poolLock, and is read without the lock elsewhere.
         */
        public volatile int activeCount;
        /**
         * A handoff queue with no capacity. offer succeeds only when some worker is already
         * blocked in pollTask, otherwise it returns false and the caller starts a new worker.
         */
        public final BlockingQueue<ScheduledTask> taskQueue = new SynchronousQueue<>();
        public final ReentrantLock poolLock = new ReentrantLock();
        /**
         * Group id to the worker serving that group. It is changed only under poolLock, which
         * keeps lookup-and-offer in assignTask atomic with removal in takeTask and onWorkerExit.
         */
        public final HashMap<Integer, Worker> workersById = new HashMap<>();
        /**
         * How long an idle worker waits for more work, on its group queue or the shared queue,
         * before giving up.
         */
        public volatile long keepAliveNanos = TimeUnit.SECONDS.toNanos(60L);
        /**
         * With a core size of 0, every worker counts as above core. pollTask therefore always uses
         * the timed poll, and idle workers end after keepAliveNanos.
         */
        public volatile int coreSize = 0;
        public volatile int maxSize = Integer.MAX_VALUE;
        public ThreadFactory threadFactory = new NamedThreadFactory();

        public final class NamedThreadFactory implements ThreadFactory {
            public final AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public final Thread newThread(Runnable runnable) {
                StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
                // The counter is incremented before use, so thread names get suffixes 1, 2, 3 and
                // so on, one per created thread.
                sb.append(this.threadCounter.incrementAndGet());
                return new Thread(runnable, sb.toString());
            }
        }

        /**
         * Routes a task to a thread. If the task's group already has a worker, it joins that
         * worker's local queue. Otherwise it goes to an idle worker through the handoff, or to a
         * newly started worker. With coreSize 0 and a task of group 0 while no worker is idle,
         * startWorkerFor is skipped, offer fails, and startWorkerIfAllowed starts a worker with
         * the task as its first job.
         */
        private void assignTask(ScheduledTask task) {
            Objects.requireNonNull(task);
            // The lookup and the offer happen under poolLock. takeTask unbinds a group only under
            // the same lock, after finding its queue empty, so a task cannot land in a queue its
            // worker has abandoned.
            if (task.groupId != 0) {
                ReentrantLock lock = this.poolLock;
                lock.lock();
                try {
                    Worker worker = this.workersById.get(task.groupId);
                    if (worker != null) {
                        worker.localQueue.offer(task);
                        return;
                    }
                } finally {
                    lock.unlock();
                }
            }
            // The core path is tried only while fewer than coreSize workers exist. Otherwise, or
            // if it fails, the task is handed to an idle worker.
            if (this.activeCount >= this.coreSize || !startWorkerFor(task)) {
                // A failed offer means no worker is waiting, so a new thread is started for this
                // task, bounded by maxSize.
                if (!this.taskQueue.offer(task)) {
                    startWorkerIfAllowed(task);
                } else {
                    // If a worker took the task but the count reads zero, ensureWorker is asked to
                    // keep at least one worker alive.
                    if (this.activeCount != 0) {
                        return;
                    }
                    ensureWorker();
                }
            }
        }

        private void queueTask(ScheduledTask task) {
            if (this.activeCount >= this.coreSize || !startWorkerFor(task)) {
                if (!this.taskQueue.offer(task)) {
                    startWorkerIfAllowed(task);
                } else if (this.activeCount == 0) {
                    ensureWorker();
                }
            }
        }

        /**
         * Must be called with poolLock held. Every caller takes the lock and starts the returned
         * thread only after releasing it. A task with a nonzero group binds the new worker to that
         * group before the thread exists, so later tasks of the group are queued to it.
         */
        private Thread createWorker(ScheduledTask task) {
            Worker worker = new Worker(task);
            if (task != null && task.groupId != 0) {
                this.workersById.put(task.groupId, worker);
            }
            Thread newThread = this.threadFactory.newThread(worker);
            // The count rises only when the factory actually produced a thread, so a null result
            // leaves activeCount unchanged.
            if (newThread != null) {
                this.activeCount++;
            }
            return newThread;
        }

        /**
         * Starts a worker with no initial task if fewer than max(coreSize, 1) workers exist and
         * the shared queue reports work. The thread is started outside the lock.
         */
        public final void ensureWorker() {
            Thread thread;
            ReentrantLock lock = this.poolLock;
            lock.lock();
            try {
                if (this.activeCount < Math.max(this.coreSize, 1) && !this.taskQueue.isEmpty()) {
                    thread = createWorker(null);
                } else {
                    thread = null;
                }
            } finally {
                lock.unlock();
            }
            if (thread != null) {
                thread.start();
            }
        }

        /**
         * Starts a worker for the task only while below coreSize. It returns false, leaving the
         * task to the caller, when the pool is at or above that size.
         */
        public final boolean startWorkerFor(ScheduledTask task) {
            Thread thread;
            ReentrantLock lock = this.poolLock;
            lock.lock();
            try {
                if (this.activeCount < this.coreSize) {
                    thread = createWorker(task);
                } else {
                    thread = null;
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * Called when a worker's run loop finds no more work. It decrements the count and starts a
         * replacement if this was the last worker and the shared queue reports work. Returning
         * true tells the worker to loop again, which happens when its own group queue still holds
         * tasks. On a false return the group binding is removed.
         */
        public final boolean onWorkerExit(Worker worker) {
            ReentrantLock lock = this.poolLock;
            lock.lock();
            try {
                int remaining = this.activeCount - 1;
                this.activeCount = remaining;
                if (remaining == 0 && !this.taskQueue.isEmpty()) {
                    Thread replacement = createWorker(null);
                    if (replacement != null) {
                        replacement.start();
                    }
                } else if (!worker.localQueue.isEmpty()) {
                    return true;
                }
                this.workersById.remove(Integer.valueOf(worker.workerId));
            } finally {
                lock.unlock();
            }
            return false;
        }

        /**
         * Waits on the shared handoff queue. Above core size the wait is bounded by
         * keepAliveNanos; otherwise it blocks without limit. A SynchronousQueue always reports
         * itself empty, so a timed-out poll returns null and the worker starts to exit. An
         * interrupt restarts the wait instead of ending it.
         */
        public final ScheduledTask pollTask() {
            while (true) {
                try {
                    ScheduledTask task = this.activeCount > this.coreSize ? this.taskQueue.poll(this.keepAliveNanos, TimeUnit.NANOSECONDS) : this.taskQueue.take();
                    if (task != null) {
                        return task;
                    }
                    if (this.taskQueue.isEmpty()) {
                        return null;
                    }
                } catch (InterruptedException ignored) {
                }
            }
        }

        /**
         * Same as startWorkerFor but bounded by maxSize instead of coreSize. assignTask uses it
         * when the handoff found no waiting worker.
         */
        public final boolean startWorkerIfAllowed(ScheduledTask task) {
            Thread thread;
            ReentrantLock lock = this.poolLock;
            lock.lock();
            try {
                if (this.activeCount < this.maxSize) {
                    thread = createWorker(task);
                } else {
                    thread = null;
                }
            } finally {
                lock.unlock();
            }
            if (thread == null) {
                return false;
            }
            thread.start();
            return true;
        }

        /**
         * One pool thread. Its first task is nextTask, then tasks from its own group queue while
         * it is bound to a group, then tasks from the shared handoff. workerId is 0 while the
         * worker is unbound.
         */
        public final class Worker implements Runnable {
            public ScheduledTask currentTask;
            public ScheduledTask nextTask;
            public volatile boolean stopped;
            public volatile int workerId;
            /**
             * Tasks of this worker's group that arrived while it was busy. assignTask fills it
             * under poolLock.
             */
            public final BlockingQueue<ScheduledTask> localQueue = new LinkedBlockingQueue<>();

            public Worker(ScheduledTask task) {
                this.nextTask = task;
            }

            /**
             * Drops any queued group tasks and the last finished task when the worker leaves the
             * pool.
             */
            private void clearWorker() {
                this.localQueue.clear();
                this.currentTask = null;
            }

            private void runTask(ScheduledTask task) {
                if (this.workerId == 0) {
                    this.workerId = task.groupId;
                }
                boolean again = true;
                while (again) {
                    try {
                        task.execute();
                        task.complete();
                    } catch (Exception e) {
                        DebugLog.trace(StringDecoder._se_v1("").intern() + e.toString());
                        task.failed = true;
                        task.error = e;
                        task.cleanup();
                        task.notifyFailed();
                        TaskScheduler.this.reportFailure(task);
                        TaskScheduler.this.interruptDispatch();
                    } finally {
                        if (!task.failed) {
                            task.release();
                        }
                        // repeating tasks with a due time run again right away
                        if (!task.cancelled && task.repeating && task.dueTime != 0L) {
                            continue;
                        }
                    }
                    again = false;
                }
            }

            /**
             * Pulls the next task of this worker's group. It waits at most keepAliveNanos per
             * attempt. An unbound worker (workerId 0) gets null at once, so it falls through to
             * the shared queue.
             */
            private ScheduledTask takeTask() {
                while (this.workerId != 0) {
                    try {
                        ScheduledTask task = this.localQueue.poll(WorkerPool.this.keepAliveNanos, TimeUnit.NANOSECONDS);
                        if (task != null) {
                            return task;
                        }
                        // After a timeout with an empty queue, the worker unbinds from its group,
                        // but only after checking again under poolLock. A task offered by
                        // assignTask in the meantime sends the loop back to poll instead of being
                        // stranded.
                        if (this.localQueue.isEmpty()) {
                            ReentrantLock lock = WorkerPool.this.poolLock;
                            lock.lock();
                            try {
                                if (!this.localQueue.isEmpty()) {
                                    continue;
                                }
                                // Once the mapping is gone, assignTask no longer finds this
                                // worker, and new tasks of the group go through the shared
                                // handoff.
                                WorkerPool.this.workersById.remove(Integer.valueOf(this.workerId));
                                this.workerId = 0;
                            } finally {
                                lock.unlock();
                            }
                            return null;
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
                return null;
            }

            /**
             * Runs tasks until both the group queue and the shared queue yield nothing, then asks
             * onWorkerExit whether to continue. An Error escaping the loop still unregisters the
             * worker before it is rethrown.
             */
            @Override
            public final void run() {
                boolean keepRunning = true;
                while (keepRunning) {
                    try {
                        try {
                            // The initial task is consumed once, so a later pass of the outer loop
                            // starts from the queues.
                            ScheduledTask scheduledTask = this.nextTask;
                            this.nextTask = null;
                            while (true) {
                                if (scheduledTask == null) {
                                    scheduledTask = takeTask();
                                    if (scheduledTask == null) {
                                        scheduledTask = WorkerPool.this.pollTask();
                                        if (scheduledTask == null) {
                                            break;
                                        }
                                    }
                                }
                                this.currentTask = null;
                                // An unbound worker adopts the group of the first task it runs.
                                // takeTask then serves that group's queue next.
                                if (this.workerId == 0) {
                                    this.workerId = scheduledTask.groupId;
                                }
                                boolean again = true;
                                while (again) {
                                    try {
                                        // On failure the task is flagged and cleaned up, its
                                        // listeners are told, and it is queued as a failure
                                        // packet. The dispatch thread is then interrupted so it
                                        // delivers that packet.
                                        scheduledTask.execute();
                                        scheduledTask.complete();
                                    } catch (Exception e) {
                                        DebugLog.trace(StringDecoder._se_v1("").intern() + e.toString());
                                        scheduledTask.failed = true;
                                        scheduledTask.error = e;
                                        scheduledTask.cleanup();
                                        scheduledTask.notifyFailed();
                                        TaskScheduler.this.reportFailure(scheduledTask);
                                        TaskScheduler.this.interruptDispatch();
                                    } finally {
                                        if (!scheduledTask.failed) {
                                            scheduledTask.release();
                                        }
                                        if (!scheduledTask.cancelled && scheduledTask.repeating && scheduledTask.dueTime != 0L) {
                                            continue;
                                        }
                                    }
                                    again = false;
                                }
                                // Keeps a reference to the task just run until the next one starts
                                // or the worker is cleared.
                                this.currentTask = scheduledTask;
                                scheduledTask = null;
                            }
                        } catch (Exception e2) {
                            DebugLog.trace(StringDecoder._se_v1("").intern() + e2.toString());
                        }
                    } catch (Throwable th) {
                        if (!WorkerPool.this.onWorkerExit(this)) {
                            clearWorker();
                        }
                        throw th;
                    }
                    // A true result means tasks of this worker's group are still queued, so the
                    // outer loop runs again without a new initial task.
                    keepRunning = WorkerPool.this.onWorkerExit(this);
                    if (!keepRunning) {
                        clearWorker();
                    }
                }
            }
        }
    }

    /**
     * The scheduler's main loop thread. It takes due tasks from taskQueue, runs synchronous ones
     * itself, hands async ones to localPool, puts unfinished tasks back, and delivers queued
     * packets between tasks.
     */
    public final class DispatchThread extends Thread {
        public long lastActivity;
        public long sleepUntil;
        public WorkerPool localPool;
        /**
         * Checked once per loop pass. When it turns false, the loop ends and the remaining queued
         * tasks are discarded.
         */
        public volatile boolean running = true;

        public DispatchThread() {
            setName(StringDecoder._se_v1("").intern());
        }

        private static void idle() {
        }

        @Override
        public final void run() {
            // A negative Android thread priority raises this thread above the default of 0.
            android.os.Process.setThreadPriority(-2);
            TaskQueue<ScheduledTask> queue = TaskScheduler.this.taskQueue;
            ScheduledTask task = null;
            // true once a task has been taken from the queue and waits to be dispatched
            boolean fetched = false;
            while (this.running) {
                if (!fetched) {
                    try {
                        // Interrupts from interruptDispatch reach the thread here. Any exception
                        // from takeNext is swallowed. getClass throws on a null result, so a null
                        // task and a failed take are handled the same way.
                        task = queue.takeNext();
                        task.getClass();
                    } catch (Exception ignored) {
                    }
                    // With no task in hand, the pass is spent delivering pending packets, such as
                    // failure reports queued by workers.
                    if (task == null) {
                        TaskScheduler.this.dispatchPending();
                        continue;
                    }
                    // Cancelled or detached tasks are dropped here. Otherwise the task is kept,
                    // and the next pass dispatches it, after running has been checked again.
                    if (!task.cancelled && !task.detached) {
                        fetched = true;
                    } else {
                        task = null;
                    }
                    continue;
                }
                fetched = false;
                try {
                    task.prepare();
                    task.hashCode();
                    // Async tasks go to the pool, which is created on first use. The dispatch
                    // thread then moves on without waiting for them.
                    if (task.isAsync()) {
                        if (this.localPool == null) {
                            this.localPool = new WorkerPool();
                        }
                        this.localPool.assignTask(task);
                        task = null;
                        continue;
                    }
                    // A repeating task with no due time is only logged and not run.
                    if (task.repeating && task.dueTime == 0L) {
                        DebugLog.trace(StringDecoder._se_v1("").intern() + task + StringDecoder._se_v1("").intern());
                        continue;
                    }
                } catch (Exception e) {
                    DebugLog.trace(StringDecoder._se_v1("").intern() + e.toString());
                    continue;
                }
                try {
                    try {
                        // A failed task is flagged, cleaned up and notified. It is then queued as
                        // a packet directly, without reportFailure's busy check, and delivered in
                        // the finally block below.
                        task.execute();
                        task.complete();
                    } catch (Exception e) {
                        DebugLog.trace(StringDecoder._se_v1("").intern() + e.toString());
                        task.failed = true;
                        task.error = e;
                        task.cleanup();
                        task.notifyFailed();
                        TaskScheduler.this.messageQueue.add(task);
                    }
                } finally {
                    // Delivers pending packets after every synchronous task, including the failure
                    // just queued. Unless failed, the task is then released.
                    TaskScheduler.this.dispatchPending();
                    if (!task.failed) {
                        task.release();
                    }
                    // A task that is neither cancelled nor done goes back into the queue with its
                    // priority reset to 0. A previously prioritized task therefore competes
                    // normally on its next run.
                    if (!task.cancelled && !task.done) {
                        task.priority = 0;
                        queue.add(task);
                    }
                }
                task = null;
            }
            // Reached only after running turns false, leaving the queue empty for a later owner.
            queue.tasks.clear();
        }
    }

    /**
     * Orders tasks for taskQueue by dueTime ascending, then priority descending, then sequence
     * ascending, then by hashCode difference. With equal due times, tasks of priority 5 and 3 sort
     * as 5 first. With equal due times and priorities, sequence 10 sorts before 11.
     */
    @Override
    public int compare(Object first, Object second) {
        ScheduledTask firstTask = (ScheduledTask) first;
        ScheduledTask secondTask = (ScheduledTask) second;
        long firstDue = firstTask.dueTime;
        long secondDue = secondTask.dueTime;
        if (firstDue < secondDue) {
            return -1;
        }
        if (firstDue > secondDue) {
            return 1;
        }
        int firstPriority = firstTask.priority;
        int secondPriority = secondTask.priority;
        if (firstPriority > secondPriority) {
            return -1;
        }
        if (firstPriority < secondPriority) {
            return 1;
        }
        long firstSequence = firstTask.sequence;
        long secondSequence = secondTask.sequence;
        if (firstSequence < secondSequence) {
            return -1;
        }
        if (firstSequence > secondSequence) {
            return 1;
        }
        return firstTask.hashCode() - secondTask.hashCode();
    }

    private static int compareTasks(ScheduledTask firstTask, ScheduledTask secondTask) {
        long firstDue = firstTask.dueTime;
        long secondDue = secondTask.dueTime;
        if (firstDue < secondDue) {
            return -1;
        }
        if (firstDue > secondDue) {
            return 1;
        }
        int firstPriority = firstTask.priority;
        int secondPriority = secondTask.priority;
        if (firstPriority > secondPriority) {
            return -1;
        }
        if (firstPriority < secondPriority) {
            return 1;
        }
        long firstSequence = firstTask.sequence;
        long secondSequence = secondTask.sequence;
        if (firstSequence < secondSequence) {
            return -1;
        }
        if (firstSequence > secondSequence) {
            return 1;
        }
        return firstTask.hashCode() - secondTask.hashCode();
    }

    private void cancelWakeup() {
        try {
            PendingIntent pendingIntent = this.wakePendingIntent;
            if (pendingIntent != null) {
                this.alarmManager.cancel(pendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }

    private void setDispatchInterval(int interval, TimeUnit timeUnit) {
        this.dispatchThread.lastActivity = TimeUnit.MILLISECONDS.convert(interval, timeUnit);
    }

    /** Registers the receivers and starts the dispatch thread, once. */
    public final void init(Context context) {
        initReceivers(context);
    }

    /**
     * Sets everything up only on the first call. If DeviceInfo.isBlocked, services, receivers and
     * pending intents are skipped and only the dispatch thread starts. That leaves alarmManager
     * null, so the alarm methods below fail silently inside their catch blocks.
     */
    private void initReceivers(Context context) {
        if (!this.initialized) {
            if (!DeviceInfo.isBlocked()) {
                this.powerManager = (PowerManager) context.getSystemService(StringDecoder._se_v1("").intern());
                this.screenOn = true;
                this.alarmManager = (AlarmManager) context.getSystemService(StringDecoder._se_v1("").intern());
                String wakePrefix = StringDecoder._se_v1("").intern();
                // The same receiver is registered for several actions. onReceive tells them apart
                // by comparing the action string.
                context.registerReceiver(this, new IntentFilter(wakePrefix + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern() + context.getPackageName()));
                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
                context.registerReceiver(this, new IntentFilter(StringDecoder._se_v1("").intern()));
                this.wakeAction = StringDecoder._se_v1("").intern() + context.getPackageName();
                context.registerReceiver(this, new IntentFilter(this.wakeAction));
                this.wakeIntent = new Intent(wakePrefix + context.getPackageName());
                // Request codes hashCode() and hashCode() + 2 keep the two broadcast
                // PendingIntents distinct, and FLAG_UPDATE_CURRENT reuses an existing one with the
                // same code.
                this.wakePendingIntent = PendingIntent.getBroadcast(context, hashCode(), this.wakeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
                this.alarmIntent = new Intent(this.wakeAction);
                this.alarmPendingIntent = PendingIntent.getBroadcast(context, hashCode() + 2, this.alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                hashCode();
            }
            this.dispatchThread.start();
            try {
                Thread.yield();
            } catch (Throwable ignored) {
            }
            // Set after the thread starts, so a second call does not start the same Thread again,
            // which would throw IllegalThreadStateException.
            this.initialized = true;
        }
    }

    /**
     * Delivers one packet to one handler and chooses the path by slot. A slot of 0 or above,
     * except Integer.MAX_VALUE, goes straight to the handler. A slot strictly between
     * Integer.MIN_VALUE and 0 marks a ScheduledTask. Integer.MIN_VALUE and Integer.MAX_VALUE are
     * never delivered and return false.
     */
    private static boolean dispatchTo(Packet packet, TaskHandler taskHandler) {
        int slot = packet.getSlot();
        boolean handled = false;
        if (slot <= Integer.MIN_VALUE || slot >= 0) {
            if (slot < 0 || slot >= Integer.MAX_VALUE) {
                return false;
            }
            return taskHandler.handle(packet);
        }
        // A task that failed is not offered to the handler. A task that was handled is released
        // here, so dispatchPending releases it only when it went unhandled.
        ScheduledTask scheduledTask = (ScheduledTask) packet;
        if (!scheduledTask.failed) {
            handled = taskHandler.handle(packet);
        }
        if (handled) {
            scheduledTask.release();
        }
        return handled;
    }

    private boolean containsTask(ScheduledTask scheduledTask) {
        TaskQueue<ScheduledTask> taskQueue = this.taskQueue;
        return taskQueue != null && taskQueue.contains(scheduledTask);
    }

    private boolean submit(ScheduledTask scheduledTask, boolean prioritized, int kind, long delay, byte state, Object payload, TaskCallback taskCallback, int extraId, TaskExtra taskExtra) {
        Objects.requireNonNull(scheduledTask);
        scheduledTask.kind = kind;
        scheduledTask.setState(state);
        scheduledTask.payload = payload;
        scheduledTask.callback = taskCallback;
        scheduledTask.setDelay(delay, TimeUnit.MILLISECONDS);
        scheduledTask.setExtra(extraId, taskExtra);
        return enqueueTask(scheduledTask, prioritized);
    }

    private boolean hasTaskOfType(Class type) {
        TaskQueue<ScheduledTask> taskQueue = this.taskQueue;
        return taskQueue != null && taskQueue.containsType(type);
    }

    private boolean clearQueue() {
        TaskQueue<ScheduledTask> taskQueue = this.taskQueue;
        if (taskQueue != null) {
            taskQueue.tasks.clear();
            return true;
        }
        return false;
    }

    /**
     * Sets an exact wake-up alarm for wakePendingIntent at the given wall-clock time, but only
     * while screenOn is set. Type 0 is AlarmManager.RTC_WAKEUP.
     */
    @TargetApi(19)
    public final void scheduleAlarm(long triggerAt) {
        if (this.screenOn) {
            DebugLog.trace(StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAt)));
            // For example, a trigger of -1 becomes the current time plus two seconds.
            if (triggerAt < 0L) {
                triggerAt = System.currentTimeMillis() + TWO_SECONDS_MILLIS;
            }
            try {
                PendingIntent pendingIntent = this.wakePendingIntent;
                if (pendingIntent != null) {
                    try {
                        // setExact exists only from API 19, so any failure falls back to the
                        // inexact set with the same time.
                        this.alarmManager.setExact(0, triggerAt, pendingIntent);
                    } catch (Throwable ignored) {
                        this.alarmManager.set(0, triggerAt, this.wakePendingIntent);
                    }
                }
            } catch (Throwable th) {
                DebugLog.trace(StringDecoder._se_v1("").intern() + th.toString());
            }
        }
    }

    /**
     * Registers a handler under its channel. It returns false without waiting when the lock is
     * busy, when the channel is already taken, or when the handler throws, so callers must check
     * the result and retry.
     */
    public final boolean addListener(TaskHandler taskHandler) {
        ReentrantLock lock = this.lock;
        if (lock.tryLock()) {
            try {
                if (this.listeners.containsKey(taskHandler.getChannel())) {
                    return false;
                }
                this.listeners.put(taskHandler.getChannel(), taskHandler);
                return true;
            } catch (Throwable th) {
                DebugLog.trace(StringDecoder._se_v1("").intern() + th.toString());
                return false;
            } finally {
                lock.unlock();
            }
        }
        return false;
    }

    /**
     * Applies queue priority and adds the task, and refuses tasks already done or cancelled. A
     * prioritized Task whose connector is a PushTask gets Integer.MAX_VALUE and sorts ahead of
     * every other task with the same due time. Other prioritized tasks take the next counter
     * value, so with equal due times the later of two gets the higher number and runs first.
     */
    public final boolean enqueueTask(ScheduledTask scheduledTask, boolean prioritized) {
        Objects.requireNonNull(scheduledTask);
        if (scheduledTask.done || scheduledTask.cancelled) {
            return false;
        }
        TaskQueue<ScheduledTask> taskQueue = this.taskQueue;
        int priority = 0;
        // An unprioritized task of either kind keeps priority 0.
        if (scheduledTask instanceof Task && ((Task) scheduledTask).connector instanceof PushTask) {
            if (prioritized) {
                priority = Integer.MAX_VALUE;
            }
        } else if (prioritized) {
            priority = taskQueue.counter.incrementAndGet();
        }
        scheduledTask.priority = priority;
        return taskQueue.add(scheduledTask);
    }

    /**
     * With runInline set and prioritized not set, the task runs on the calling thread and the
     * result reports success. In every other case it is queued, and it counts as prioritized only
     * when both flags are set. For example, (true, false) runs now, (true, true) queues with
     * priority, and (false, true) queues with priority 0.
     */
    public final boolean dispatchOrEnqueue(ScheduledTask scheduledTask, boolean runInline, boolean prioritized) {
        Objects.requireNonNull(scheduledTask);
        if (scheduledTask.detached) {
            return false;
        }
        // Inline failures follow the worker path: flag, notify, clean up, report, then interrupt
        // the dispatch thread to deliver the report.
        if (runInline && !prioritized) {
            scheduledTask.prepare();
            try {
                scheduledTask.execute();
                scheduledTask.complete();
                return true;
            } catch (Exception e) {
                scheduledTask.failed = true;
                scheduledTask.error = e;
                scheduledTask.notifyFailed();
                scheduledTask.cleanup();
                reportFailure(scheduledTask);
                interruptDispatch();
                return false;
            } finally {
                if (!scheduledTask.failed) {
                    scheduledTask.release();
                }
            }
        }
        if (prioritized && runInline) {
            runInline = true;
        } else {
            runInline = false;
        }
        return enqueueTask(scheduledTask, runInline);
    }

    /**
     * Wakes the dispatch thread so its loop can deliver pending packets. It does nothing if the
     * thread already has its interrupt flag set.
     */
    public final void interruptDispatch() {
        DispatchThread dispatchThread = this.dispatchThread;
        if (dispatchThread == null || dispatchThread.isInterrupted()) {
            return;
        }
        this.dispatchThread.interrupt();
    }

    /**
     * Drains messageQueue on the calling thread and offers each packet to listeners under lock.
     * Channel 0 means broadcast: listeners are tried in map order until one accepts. Any other
     * channel goes only to the handler registered for it. Exceptions from handlers are logged and
     * do not stop the drain.
     */
    public final void dispatchPending() {
        while (!this.messageQueue.isEmpty()) {
            Packet packet = this.messageQueue.poll();
            if (packet == null) {
                return;
            }
            // A packet is marked busy before delivery. reportFailure refuses packets that are
            // busy.
            packet.setBusy(true);
            ReentrantLock lock = this.lock;
            lock.lock();
            boolean handled = false;
            try {
                try {
                    if (!this.listeners.isEmpty()) {
                        long channel = packet.getChannel();
                        if (channel == 0L) {
                            Iterator<TaskHandler> it = this.listeners.values().iterator();
                            while (it.hasNext() && !(handled = dispatchTo(packet, it.next()))) {
                            }
                        } else {
                            TaskHandler taskHandler = this.listeners.get(channel);
                            if (taskHandler != null) {
                                handled = dispatchTo(packet, taskHandler);
                            }
                        }
                    }
                } catch (Throwable th) {
                    DebugLog.trace(StringDecoder._se_v1("").intern() + th.toString());
                }
            } finally {
                // A task packet that no handler accepted is still released, so delivery, handled
                // or not, ends with a single release.
                if (!handled) {
                    int slot = packet.getSlot();
                    if (slot > Integer.MIN_VALUE && slot < 0) {
                        ((ScheduledTask) packet).release();
                    }
                }
                lock.unlock();
            }
            // A FlagPacket releases the message queue after delivery.
            if (packet instanceof FlagPacket) {
                this.messageQueue.release();
                DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            }
        }
    }

    /**
     * Reacts to the broadcasts registered in initReceivers. One action sets screenOn and, if the
     * queue has a pending wake time, re-arms the alarm for it. Another clears screenOn, so
     * scheduleAlarm stops setting alarms. Two action prefixes interrupt the dispatch thread. The
     * wakeAction fired by rescheduleAlarm reports an error to ConnectionManager when no earlier
     * branch has matched.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            this.screenOn = true;
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            // wakeTime is read twice, so the alarm uses whatever value it holds at the second
            // read.
            if (this.taskQueue.wakeTime.get() > 0L) {
                scheduleAlarm(this.taskQueue.wakeTime.get());
                return;
            }
            return;
        }
        String nextAction = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(nextAction)) {
            this.screenOn = false;
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
        } else if (intent.getAction().startsWith(StringDecoder._se_v1("").intern()) || intent.getAction().startsWith(StringDecoder._se_v1("").intern())) {
            Calendar.getInstance().getTime().toLocaleString();
            DebugLog.trace(StringDecoder._se_v1("").intern() + this.screenOn);
            // Lets the dispatch loop run a pass and deliver pending packets.
            interruptDispatch();
        } else if (this.wakeAction.equals(intent.getAction())) {
            Calendar now = Calendar.getInstance();
            Log.i(LOG_TAG, StringDecoder._se_v1("").intern() + now.getTime().toLocaleString());
            DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            try {
                DebugLog.trace(StringDecoder._se_v1("").intern());
                // Failures in the connection manager are swallowed, so the receiver always returns
                // normally.
                ConnectionManager.getInstance().onError();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Queues a failed object for delivery by dispatchPending. It returns false for null or for a
     * packet already marked busy, and true once the packet is queued. Any other non-null object
     * raises ClassCastException, so callers must pass Packet instances.
     */
    public final boolean reportFailure(Object obj) {
        if (obj == null) {
            return false;
        }
        obj.hashCode();
        try {
            if (obj instanceof ReceiptPacket) {
                obj.hashCode();
            }
        } catch (Exception ignored) {
        }
        obj.hashCode();
        DebugLog.trace(StringDecoder._se_v1("").intern() + obj.getClass().getName() + StringDecoder._se_v1("").intern() + obj.hashCode());
        if (obj instanceof Packet) {
            Packet packet = (Packet) obj;
            if (packet.isBusy()) {
                return false;
            }
            packet.setBusy(false);
            // A PushAck or PushNotice first empties the message queue, so it replaces everything
            // still waiting to be delivered.
            if ((obj instanceof PushAck) || (obj instanceof PushNotice)) {
                this.messageQueue.clear();
                DebugLog.log(StringDecoder._se_v1("").intern(), new Object[0]);
            }
            this.messageQueue.add(packet);
            return true;
        }
        throw new ClassCastException(StringDecoder._se_v1("").intern());
    }

    /**
     * Sets the wake-up alarm for alarmPendingIntent, whose intent carries wakeAction. Unlike
     * scheduleAlarm, it ignores screenOn and returns early only for blocked devices. A negative
     * time becomes now plus two seconds.
     */
    @TargetApi(19)
    public final void rescheduleAlarm(long triggerAt) {
        if (DeviceInfo.isBlocked()) {
            return;
        }
        DebugLog.trace(StringDecoder._se_v1("").intern() + new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(triggerAt)));
        if (triggerAt < 0L) {
            triggerAt = System.currentTimeMillis() + TWO_SECONDS_MILLIS;
        }
        try {
            try {
                // Type 0 is RTC_WAKEUP. If setExact is unavailable, it falls back to set, and any
                // other failure, such as a missing alarm manager, is swallowed.
                this.alarmManager.setExact(0, triggerAt, this.alarmPendingIntent);
            } catch (Exception ignored) {
                this.alarmManager.set(0, triggerAt, this.alarmPendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Cancels the alarm set by rescheduleAlarm. Before init, or on a blocked device, nothing was
     * created, and any error is ignored.
     */
    public final void cancelAlarm() {
        try {
            PendingIntent pendingIntent = this.alarmPendingIntent;
            if (pendingIntent != null) {
                this.alarmManager.cancel(pendingIntent);
            }
        } catch (Throwable ignored) {
        }
    }
}
