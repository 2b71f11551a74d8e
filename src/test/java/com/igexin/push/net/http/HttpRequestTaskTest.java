package com.igexin.push.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.igexin.base.core.task.TaskExecutor;
import com.igexin.push.config.PushSettings;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The HTTP request runner against a local server. With the string stand-in the request method
 * name is "", which HttpURLConnection refuses before anything is sent: every try fails and the
 * request hears of it once, after the last try.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTaskTest {
    private ServerSocket server;
    private final AtomicInteger connections = new AtomicInteger();

    static final class Recorder extends AsyncHttpTask {
        byte[] success;
        Exception error;
        int errors;

        Recorder(String url) {
            super(url);
        }

        @Override
        public void onSuccess(byte[] data) {
            success = data;
        }

        @Override
        public void onError(Exception e) {
            error = e;
            errors++;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        server.setSoTimeout(200);
        Thread acceptor = new Thread(() -> {
            long end = System.currentTimeMillis() + 10_000L;
            while (!server.isClosed() && System.currentTimeMillis() < end) {
                try (Socket socket = server.accept()) {
                    connections.incrementAndGet();
                } catch (SocketTimeoutException ignored) {
                } catch (Exception e) {
                    return;
                }
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private String url() {
        return "http://127.0.0.1:" + server.getLocalPort() + "/config";
    }

    @Test
    public void failedTriesEndInOneError() {
        Recorder request = new Recorder(url());
        TaskExecutor.getInstance().execute(new HttpRequestTask(request), true, false);
        assertEquals(1, request.errors);
        assertNotNull(request.error);
        assertNull(request.success);
        assertEquals(0, connections.get());
    }

    @Test
    public void aBodyOverTheLimitIsNotSent() {
        int limit = PushSettings.httpBodyLimitKb;
        PushSettings.httpBodyLimitKb = 1;
        try {
            Recorder request = new Recorder(url());
            request.body = new byte[2048];
            new HttpRequestTask(request).execute();
            assertEquals(0, request.errors);
            assertNull(request.success);
            assertEquals(2048, request.body.length);
        } finally {
            PushSettings.httpBodyLimitKb = limit;
        }
    }
}
