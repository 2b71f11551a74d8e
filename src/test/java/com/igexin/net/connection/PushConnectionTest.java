package com.igexin.net.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.TransportManager;
import com.igexin.push.core.ConnectionController;
import com.igexin.push.core.PushConfig;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.protocol.PacketCallback;
import com.igexin.push.task.timer.NetworkCheckTask;
import com.igexin.scheduler.OnlyListener;
import com.igexin.sdk.PushManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/**
 * The push connection as the app starts it (the server setting names the server stand-in): the
 * client connects, logs in by itself (its client info and handshake, which the server's start and
 * status messages answer), heartbeats by its timer, and connects and logs in again after the
 * server drops it; a sent packet waits for its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private static PushServer server;

    /**
     * PushCheck asks the app context for the connectivity service by its hidden name, which the
     * string stand-in makes ""; this context answers that name with the connectivity service.
     */
    public static Context connectivityContext(Context base) {
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.CONNECTIVITY_SERVICE : name);
            }
        };
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // set before each test's app start, which points the server list at it
        server = PushServer.start(120_000L);
        System.setProperty(SDKUrlConfig.SERVER_SETTING, server.address());
    }

    @AfterClass
    public static void stopServer() {
        // the client goes offline first, so that the server's end is not taken as a drop to connect again after;
        // the server list is left as without the setting
        System.clearProperty(SDKUrlConfig.SERVER_SETTING);
        ConnectionController.disconnect();
        server.stop();
        NetworkCheckTask.getInstance().cancel();
        SDKUrlConfig.setXfrAddress();
    }

    @Before
    public void setUp() throws Exception {
        assertEquals("the app's start took the server setting", server.address(), SDKUrlConfig.getConnectAddress());
        PushConfig.appContext = connectivityContext(RuntimeEnvironment.getApplication());
        TransportManager.getInstance().selectHandler().syncWithDefault();
        // the app's own handler takes what the scheduler posts (an earlier test may have put its own there)
        OnlyListener.set(PushManager.EVENT_HANDLER);
        // push on and allowed now (another test's push actions may have turned it off or held it back)
        PushConfig.pushOn = true;
        PushConfig.enabled = true;
        PushConfig.delayTime = 0L;
        // the reconnect back-off starts over (other tests' reconnects may have grown it)
        PushConfig.reconnectDelayMs = 0L;
        // the server's heartbeat interval: long, so that no heartbeat comes between a test's own packets
        PushConfig.heartbeatTime = 60_000L;
    }

    @After
    public void tearDown() {
        PushConfig.heartbeatTime = 0L;
    }

    private static boolean connectedTo(ConnectionManager manager, PushServer server) {
        java.net.Socket socket = manager.socket;
        return socket != null && socket.isConnected() && !socket.isClosed() && manager.writer != null
                && server.address().endsWith(":" + socket.getPort());
    }

    /** Whether the server got frames of these types, in this order, from its frame {@code from} on. */
    private static boolean receivedInOrder(int from, int... types) {
        int next = 0;
        for (int i = from; i < server.received.size() && next < types.length; i++) {
            if (server.received.get(i).type == types[next]) {
                next++;
            }
        }
        return next == types.length;
    }

    private static boolean waitFor(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        return condition.getAsBoolean();
    }

    private static String state(ConnectionManager manager) {
        return "address " + SDKUrlConfig.getConnectAddress() + ", socket " + manager.socket + ", connector "
                + (manager.connector == null ? null : manager.connector.state + " finished " + manager.connector.finished)
                + ", writer " + manager.writer + ", reader " + (manager.reader == null ? null : manager.reader.state + " finished "
                + manager.reader.finished) + ", online " + PushConfig.online
                + ", logged in " + PushConfig.loggedIn + ", server connections " + server.connections();
    }

    /**
     * Connects the way the app's network check does (the controller goes offline and online again) and
     * waits until the client, by itself, has logged in on the new connection.
     */
    private ConnectionManager goOnline() throws Exception {
        int from = server.received.size();
        ConnectionController.disconnect();
        ConnectionController.reconnect();
        ConnectionManager manager = ConnectionManager.getInstance();
        // the close signals are handled before anything that comes after this (an earlier connection is gone)
        CountDownLatch handled = new CountDownLatch(1);
        ConnectionManager.handlerOf(manager).post(handled::countDown);
        assertTrue(handled.await(10, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 15_000L;
        while (!(connectedTo(manager, server) && PushConfig.loggedIn && PushConfig.online)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(200L);
            // as the app's start does: connect when no connection is there (the close may have come after the reconnect)
            manager.postResume();
        }
        assertTrue("connected to the server stand-in and logged in; " + state(manager),
                connectedTo(manager, server) && PushConfig.loggedIn && PushConfig.online);
        assertTrue("the client sent its info and handshake", receivedInOrder(from, 6, 96));
        return manager;
    }

    @Test
    public void logsInByItselfAndHeartbeatsByItsTimer() throws Exception {
        PushConfig.heartbeatTime = 1_000L;
        PushConfig.serviceStarted = false;
        ConnectionManager manager = goOnline();
        assertTrue("the server's start message was taken", PushConfig.serviceStarted);

        int from = server.received.size();
        PushConfig.reconnectDelayMs = 5000L;
        boolean answered = waitFor(() -> PushConfig.reconnectDelayMs == 0L && receivedInOrder(from, 27), 10_000L);
        assertTrue("the timer's heartbeat was answered; " + state(manager), answered);
        assertTrue("the heartbeat no longer waits",
                waitFor(manager.pendingTasks::isEmpty, 5_000L));
    }

    @Test
    public void connectsAndLogsInAgainAfterTheServerDropsIt() throws Exception {
        // a registered client (its session id, and the client id made from it): the network check reconnects only such a one
        long sessionId = PushConfig.sessionId;
        String clientId = PushConfig.clientId;
        PushConfig.setClientIdValue(20261217L);
        try {
            ConnectionManager manager = goOnline();
            int from = server.received.size();
            int connections = server.connections();
            server.drop();
            boolean again = waitFor(() -> server.connections() > connections && receivedInOrder(from, 6, 96)
                    && connectedTo(manager, server) && PushConfig.online, 20_000L);
            assertTrue("connected again and logged in; " + state(manager), again);
        } finally {
            PushConfig.sessionId = sessionId;
            PushConfig.clientId = clientId;
        }
    }

    @Test
    public void aWriterCancelledBeforeItRunsEnds() throws Exception {
        // the connection was closed between the writer's start and its run: it must end, or the closed
        // connection is never cleared and no new one is made
        PacketSender writer = new PacketSender(null, null);
        writer.cancel();
        Thread run = new Thread(writer::execute);
        run.start();
        run.join(5_000L);
        boolean ended = writer.finished;
        run.interrupt();
        assertTrue("the cancelled writer ended", ended);
    }

    private static void sendWaiting(ConnectionManager manager, int timeoutSeconds) throws Exception {
        BatchPacket batch = new BatchPacket();
        batch.text = "";
        TaskExecutor.getInstance().dispatch(server.address(), 0, batch, timeoutSeconds, new PacketCallback());
        long deadline = System.currentTimeMillis() + 5_000L;
        while (manager.pendingTasks.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertEquals("the sent packet waits for its answer", 1, manager.pendingTasks.size());
    }

    @Test
    public void anAnswerEndsTheWaitButOneTooLateDropsTheConnection() throws Exception {
        ConnectionManager manager = goOnline();
        java.net.Socket socket = manager.socket;
        sendWaiting(manager, 10);
        manager.processTasks("answer");
        assertTrue(manager.pendingTasks.isEmpty());
        assertTrue(!socket.isClosed());

        sendWaiting(manager, 1);
        Thread.sleep(1100L);
        manager.processTasks("answer");
        assertTrue(manager.pendingTasks.isEmpty());
        long deadline = System.currentTimeMillis() + 5_000L;
        while (!socket.isClosed() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertTrue("the connection was dropped", socket.isClosed());
    }
}
