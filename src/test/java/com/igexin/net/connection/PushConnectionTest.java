package com.igexin.net.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connect.TransportManager;
import com.igexin.push.control.PushController;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.protocol.PacketCallback;
import com.igexin.push.message.BatchPacket;
import com.igexin.push.message.ClientInfoPacket;
import com.igexin.push.message.StartMessage;
import com.igexin.scheduler.OnlyListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
 * controller goes online, the socket task connects to the stand-in, a packet goes out through the
 * codec chain and the server's answer comes back to the scheduler's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private static PushServer server;
    private final BlockingQueue<Packet> events = new LinkedBlockingQueue<>();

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
        System.clearProperty(SDKUrlConfig.SERVER_SETTING);
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        assertEquals("the app's start took the server setting", server.address(), SDKUrlConfig.getConnectAddress());
        PushConfig.appContext = connectivityContext(RuntimeEnvironment.getApplication());
        TransportManager.getInstance().selectHandler().syncWithDefault();
        OnlyListener.set(events::offer);
    }

    private static boolean connectedTo(ConnectionManager manager, PushServer server) {
        java.net.Socket socket = manager.socket;
        return socket != null && socket.isConnected() && !socket.isClosed() && manager.writer != null
                && server.address().endsWith(":" + socket.getPort());
    }

    /** The first frame of the type that the server got (frames of a connection an earlier test left may come first). */
    private static PushServer.Frame receivedOfType(int type) {
        for (PushServer.Frame frame : server.received) {
            if (frame.type == type) {
                return frame;
            }
        }
        return null;
    }

    private ConnectionManager goOnline(PushController controller) throws Exception {
        controller.disconnect();
        controller.tryReconnect();
        ConnectionManager manager = ConnectionManager.getInstance();
        // the close signals are handled before anything that comes after this (an earlier connection is gone)
        CountDownLatch handled = new CountDownLatch(1);
        ConnectionManager.handlerOf(manager).post(handled::countDown);
        assertTrue(handled.await(10, TimeUnit.SECONDS));
        long deadline = System.currentTimeMillis() + 15_000L;
        while (!connectedTo(manager, server) && System.currentTimeMillis() < deadline) {
            Thread.sleep(200L);
            manager.postResume();
        }
        assertTrue("connected to the server stand-in; address " + SDKUrlConfig.getConnectAddress() + ", socket "
                + manager.socket + ", connector " + (manager.connector == null ? null : manager.connector.state + " finished "
                + manager.connector.finished) + ", writer " + manager.writer + ", reader " + manager.reader,
                connectedTo(manager, server));
        return manager;
    }

    @Test
    public void goesOnlineSendsAPacketAndReadsTheAnswer() throws Exception {
        PushController controller = MessageDispatcher.getInstance().pushController;
        goOnline(controller);

        assertEquals(0, controller.sendWithRetry("tid", new ClientInfoPacket("name", "app", "token", "secret"), false));

        Packet answer = events.poll(10, TimeUnit.SECONDS);
        while (answer != null && !(answer instanceof StartMessage)) {
            answer = events.poll(10, TimeUnit.SECONDS);
        }
        assertTrue("the server's start message came back", answer instanceof StartMessage);
        assertEquals(1, ((StartMessage) answer).state);
        assertArrayEquals(new ClientInfoPacket("name", "app", "token", "secret").encode(), receivedOfType(6).body);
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
        ConnectionManager manager = goOnline(MessageDispatcher.getInstance().pushController);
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

    @Test
    public void aHeartbeatIsAnsweredAndEndsItsWait() throws Exception {
        OnlyListener.set(PushCommandHandler.getInstance()::onEvent);
        ConnectionManager manager = goOnline(MessageDispatcher.getInstance().pushController);
        PushConfig.stopped = true;
        PushConfig.reconnectDelayMs = 5000L;
        assertEquals(0, PushCommandHandler.sendHeartbeat());
        long deadline = System.currentTimeMillis() + 10_000L;
        while (PushConfig.reconnectDelayMs != 0L && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertEquals("the answer reset the back-off", 0L, PushConfig.reconnectDelayMs);
        assertTrue("the server got the heartbeat", receivedOfType(27) != null);
        assertTrue("the heartbeat no longer waits", manager.pendingTasks.isEmpty());
    }
}
