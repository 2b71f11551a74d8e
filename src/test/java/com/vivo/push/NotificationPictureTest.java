package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.model.InsideNotificationItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The notification's pictures, fetched from a loopback server; no big picture over mobile data. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPictureTest extends PushTestBase {
    private HttpServer server;
    private final AtomicInteger fetched = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            fetched.incrementAndGet();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        installPushService(true, true);
        skipSignatureCheck();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Notification showOn(int networkType) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
                        NetworkInfo.State.CONNECTED));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Pictures");
        item.setIconUrl(base + "/icon.png");
        item.setPurePicUrl(base + "/big.png");
        NotifyMessageCommand command = new NotifyMessageCommand();
        command.notificationItem = item;
        deliver(command);
        idle();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1);
    }

    @Test
    public void wifiShowsIconAndBigPicture() {
        Notification shown = showOn(ConnectivityManager.TYPE_WIFI);
        assertEquals(2, fetched.get());
        assertNotNull(shown.getLargeIcon());
        assertTrue(shown.extras.containsKey(Notification.EXTRA_PICTURE));
    }

    @Test
    public void mobileDataShowsNoBigPicture() {
        Notification shown = showOn(ConnectivityManager.TYPE_MOBILE);
        assertEquals(1, fetched.get());
        assertFalse(shown.extras.containsKey(Notification.EXTRA_PICTURE));
    }
}
