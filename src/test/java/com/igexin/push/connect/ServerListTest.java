package com.igexin.push.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.net.connection.PushConnectionTest;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushConfig;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushserver.PushServer;

/**
 * The server address list: the heartbeat task probes each address, the reachable one moves to the
 * front, the connection takes it, and a connection that fails before it opens moves on to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    private PushServer server;
    private String dead;

    @Before
    public void setUp() throws Exception {
        PushConfig.appContext = PushConnectionTest.connectivityContext(RuntimeEnvironment.getApplication());
        server = PushServer.start(20_000L);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            dead = "socket://127.0.0.1:" + closed.getLocalPort();
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void probesPutsTheReachableAddressFirstAndRotatesOnFailure() throws Exception {
        SDKUrlConfig.setXfrAddress(dead, server.address());
        XfrListManager list = TransportManager.getInstance().selectHandler();
        list.syncWithDefault();
        list.lastTime = 0L;
        HeartbeatTask.getInstance().execute();

        AddressRecord alive = list.getEntry(server.address()).record;
        long deadline = System.currentTimeMillis() + 10_000L;
        while (alive.getLatency() == Integer.MAX_VALUE && System.currentTimeMillis() < deadline) {
            Thread.sleep(50L);
        }
        assertTrue("the reachable address was measured", alive.getLatency() < Integer.MAX_VALUE);
        assertEquals(Integer.MAX_VALUE, list.getEntry(dead).record.getLatency());

        XfrStore store = TransportManager.getInstance().getStore();
        store.reset();
        assertEquals(server.address(), SDKUrlConfig.getConnectAddress());
        store.stop();
        store.reset();
        assertEquals(dead, SDKUrlConfig.getConnectAddress());
    }
}
