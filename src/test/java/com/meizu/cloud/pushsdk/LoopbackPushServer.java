package com.meizu.cloud.pushsdk;

import com.meizu.cloud.pushsdk.c.HttpClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Test helper: a loopback (127.0.0.1) replacement of the push server, pointed at by the client's
 * server setting. A registration or alias request, or a push-id lookup, gets a new push id; a report
 * ("event") is acknowledged; every request's form is recorded. It stops on close, or by itself after a minute.
 */
public class LoopbackPushServer implements AutoCloseable {
    private final HttpServer server;
    private final BlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<Map<String, String>>();
    private final AtomicInteger issued = new AtomicInteger();
    private final Timer stopTimer = new Timer(true);
    volatile int failWith;

    public LoopbackPushServer() throws IOException {
        resetSingletons();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, "loopback-push-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        stopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                server.stop(0);
            }
        }, 60000L);
        System.setProperty(HttpClient.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** The SDK's singletons keep the Context of the test that made them; each test starts afresh. */
    static void resetSingletons() {
        try {
            for (Class<?> type : new Class<?>[] {PushMessageDispatcher.class,
                    com.meizu.cloud.pushsdk.platform.a.PlatformApi.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (String pair : ((query == null ? "" : query + "&") + body.toString("UTF-8")).split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(form);
        int status = failWith == 0 ? 200 : failWith;
        String answer;
        if (failWith != 0) {
            answer = "server error";
        } else if (form.containsKey("event")) {
            answer = "{\"code\":\"200\",\"message\":\"\"}";
        } else if ("GET".equals(exchange.getRequestMethod()) && form.isEmpty()) {
            // a push-id lookup: the id stands under the client's hidden field name, "" here
            answer = "{\"\":\"PID" + issued.incrementAndGet() + "\"}";
        } else {
            answer = "{\"code\":\"200\",\"message\":\"\",\"value\":{\"pushId\":\"PID" + issued.incrementAndGet()
                    + "\",\"expireTime\":3600,\"alias\":\"alias" + issued.get() + "\"}}";
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The next request's form, waiting up to ten seconds; null when none came. */
    public Map<String, String> nextRequest() throws InterruptedException {
        return requests.poll(10, TimeUnit.SECONDS);
    }

    /** Waits for the report of the given event, skipping other requests. */
    public Map<String, String> nextReport(String event) throws InterruptedException {
        for (Map<String, String> form = nextRequest(); form != null; form = nextRequest()) {
            if (event.equals(form.get("event"))) {
                return form;
            }
        }
        return null;
    }

    public Map<String, String> nextRequestNow() {
        return requests.poll();
    }

    public int requestCount() {
        return requests.size();
    }

    @Override
    public void close() {
        stopTimer.cancel();
        server.stop(0);
        System.clearProperty(HttpClient.SERVER_SETTING);
    }
}
