package com.igexin.push.task.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.net.connection.PushConnectionTest;
import com.igexin.push.connect2.ReconnectDelayProvider;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.scheduler.OnlyListener;
import com.igexin.scheduler.TaskScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The periodic timers and the reconnect back-off, each run as the scheduler runs it. */
@RunWith(RobolectricTestRunner.class)
public class TimersTest {
    @Before
    public void setUp() {
        PushConfig.appContext = PushConnectionTest.connectivityContext(RuntimeEnvironment.getApplication());
        PushConfig.serviceStarted = true;
        PushConfig.online = false;
        PushConfig.pushOn = true;
        PushConfig.enabled = true;
        PushConfig.delayTime = 0L;
        PushConfig.networkAvailable = true;
    }

    private static void assertDueIn(com.igexin.scheduler.ScheduledTask task, long before, long delay) {
        long after = System.currentTimeMillis();
        assertTrue("due " + (task.dueTime - after) + " ms from now, expected " + delay,
                task.dueTime >= before + delay && task.dueTime <= after + delay);
    }

    @Test
    public void pollingWhileOfflineAsksForANetworkCheckAtOnce() {
        long before = System.currentTimeMillis();
        PollingTask.InstanceHolder.getInstance().runTask();
        assertEquals(100L, PushConfig.reconnectDelay);
        assertDueIn(NetworkCheckTask.getInstance(), before, 100L);
    }

    @Test
    public void networkCheckWaitsByState() {
        // the check's reconnect closes the connection, and the offline event that follows would schedule the
        // check again by the reconnect back-off: this test takes the check's own waits, so events are not handed on
        OnlyListener.set(packet -> true);
        NetworkCheckTask task = NetworkCheckTask.getInstance();
        // push turned off (the push command handler's off command sets pushOn, which the timers read)
        PushConfig.pushOn = false;
        long before = System.currentTimeMillis();
        task.runTask();
        assertDueIn(task, before, 1_200_000L);

        PushConfig.pushOn = true;
        PushConfig.clientId = "cid";
        before = System.currentTimeMillis();
        task.runTask();
        assertDueIn(task, before, 1_800_000L);

        PushConfig.clientId = null;
        PushConfig.sessionId = 0L;
        PushConfig.online = false;
        before = System.currentTimeMillis();
        task.runTask();
        assertDueIn(task, before, 900_000L);
    }

    @Test
    public void delayedStartWaitsWhileOffline() {
        DelayedStartTask task = DelayedStartTask.getInstance();
        PushConfig.online = false;
        long before = System.currentTimeMillis();
        long delay = EventDispatcher.getInstance().getDelay();
        task.runTask();
        assertTrue(task.dueTime >= before + delay - 1000L && task.dueTime <= System.currentTimeMillis() + delay);
    }

    @Test
    public void reconnectDelayGrowsInStepsUpToTwentyMinutesWhileTheScreenIsOn() {
        // the screen state is the task scheduler's: on from its start, set by its screen broadcasts
        TaskScheduler scheduler = TaskExecutor.getInstance().getScheduler();
        ReconnectDelayProvider policy = new ReconnectDelayProvider();
        try {
            PushConfig.reconnectDelayMs = 250L;
            assertEquals(400L, policy.nextDelay());
            PushConfig.reconnectDelayMs = 9_800L;
            assertEquals(10_300L, policy.nextDelay());
            PushConfig.reconnectDelayMs = 29_000L;
            assertEquals(30_500L, policy.nextDelay());
            PushConfig.reconnectDelayMs = 1_150_000L;
            assertEquals(1_200_000L, policy.nextDelay());

            // screen off (the value the scheduler's screen-off broadcast sets: that action's hidden name is
            // "" here, the same as screen-on's, which the scheduler checks first)
            scheduler.screenOn = false;
            PushConfig.reconnectDelayMs = 250L;
            assertEquals(1_200_000L, policy.nextDelay());
            assertEquals(250L, PushConfig.reconnectDelayMs);

            scheduler.onReceive(RuntimeEnvironment.getApplication(), new Intent(""));
            assertEquals("the screen-on broadcast brings the steps back", 400L, policy.nextDelay());
        } finally {
            scheduler.screenOn = true;
        }
    }
}
