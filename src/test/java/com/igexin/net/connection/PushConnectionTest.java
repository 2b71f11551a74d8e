package com.igexin.net.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.igexin.base.core.scheduler.api.Packet;
import com.igexin.base.core.scheduler.api.TaskHandler;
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
import com.igexin.scheduler.TaskScheduler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/**
 * The push connection as the app starts it: the controller goes online, the socket task connects to
 * the server stand-in, a packet goes out through the codec chain and the server's answer comes back
 * to the scheduler's handlers.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {
    private PushServer server;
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

    @Before
    public void setUp() throws Exception {
        PushConfig.appContext = connectivityContext(RuntimeEnvironment.getApplication());
        server = PushServer.start(30_000L);
        SDKUrlConfig.setXfrAddress(server.address());
        TransportManager.getInstance().selectHandler().syncWithDefault();
        TaskScheduler scheduler = TaskExecutor.getInstance().getScheduler();
        scheduler.listeners.clear();
        scheduler.addListener(new TaskHandler() {
            @Override
            public long getChannel() {
                return 0L;
            }

            @Override
            public boolean handle(Packet packet) {
                return events.offer(packet);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean connectedTo(ConnectionManager manager, PushServer server) {
        java.net.Socket socket = manager.socket;
        return socket != null && socket.isConnected() && !socket.isClosed() && manager.writer != null
                && server.address().endsWith(":" + socket.getPort());
    }

    private ConnectionManager goOnline(PushController controller) throws Exception {
        controller.disconnect();
        controller.tryReconnect();
        ConnectionManager manager = ConnectionManager.getInstance();
        long deadline = System.currentTimeMillis() + 15_000L;
        while (!connectedTo(manager, server) && System.currentTimeMillis() < deadline) {
            Thread.sleep(200L);
            manager.postResume();
        }
        assertTrue("connected to the server stand-in", connectedTo(manager, server));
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
        assertEquals(6, server.received.get(0).type);
        assertArrayEquals(new ClientInfoPacket("name", "app", "token", "secret").encode(), server.received.get(0).body);
    }

    private static void sendWaiting(ConnectionManager manager, PushServer server, int timeoutSeconds) throws Exception {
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
        sendWaiting(manager, server, 10);
        manager.processTasks("answer");
        assertTrue(manager.pendingTasks.isEmpty());
        assertTrue(!socket.isClosed());

        sendWaiting(manager, server, 1);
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
        TaskScheduler scheduler = TaskExecutor.getInstance().getScheduler();
        scheduler.listeners.clear();
        scheduler.addListener(new TaskHandler() {
            @Override
            public long getChannel() {
                return 0L;
            }

            @Override
            public boolean handle(Packet packet) {
                return PushCommandHandler.getInstance().onEvent(packet);
            }
        });
        ConnectionManager manager = goOnline(MessageDispatcher.getInstance().pushController);
        PushConfig.stopped = true;
        PushConfig.reconnectDelayMs = 5000L;
        assertEquals(0, PushCommandHandler.sendHeartbeat());
        long deadline = System.currentTimeMillis() + 10_000L;
        while (PushConfig.reconnectDelayMs != 0L && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertEquals("the answer reset the back-off", 0L, PushConfig.reconnectDelayMs);
        assertEquals(27, server.received.get(0).type);
        assertTrue("the heartbeat no longer waits", manager.pendingTasks.isEmpty());
    }
}
