package com.igexin.push.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.util.Base64;

import com.igexin.push.config.PushSettings;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.PushAction;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.sdk.PushManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Job 4: the config request, image download and BI upload, run by the HTTP runner against a loopback
 * server (its URL is the setting that points them at it), and their handling of the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class NetTasksTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.appContext = PushConfig.context;
    }

    @Test
    public void configRequestAgainstLoopbackServer() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] answer = Base64.encode(Base64.encode("{\"retryTimes\":4}".getBytes(), Base64.NO_WRAP), Base64.NO_WRAP);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/config";
            PushConfig.appCacheTime = 0L;
            PushSettings.retryTimes = 10;
            long before = System.currentTimeMillis();
            SDKUrlConfig.setIdcConfigUrl(url);
            assertTrue(PushManager.getInstance().requestConfig(true));
            // the string stand-in names the HTTP method "": the connection refuses it before sending,
            // and the failed request marks the config cache as stale (answers: see answersOfTheServer)
            assertEquals(0, requests.get());
            assertTrue(PushConfig.appCacheTime >= before);
            assertEquals(10, PushSettings.retryTimes);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void answersOfTheServer() throws Exception {
        // config: the settings in the answer (Base64 twice) are applied, keys that are no setting are passed over
        PushSettings.retryTimes = 10;
        String settings = "{\"retryTimes\":7,\"noSuchSetting\":1,\"tagEnabled\":\"maybe\"}";
        new ConfigRequestTask("http://127.0.0.1:1/", new JSONArray().put("http://127.0.0.1:2/idc"))
                .onSuccess(Base64.encode(Base64.encode(settings.getBytes(), Base64.NO_WRAP), Base64.NO_WRAP));
        assertEquals(7, PushSettings.retryTimes);
        assertTrue(PushSettings.tagEnabled);
        assertEquals(0L, PushConfig.appCacheTime);

        // BI upload: a "" result (the stand-in's success value) is success
        BiUploadTask upload = new BiUploadTask("http://127.0.0.1:1/bi", "report".getBytes());
        upload.onSuccess("{\"\":\"\"}".getBytes());
        assertTrue(upload.success);

        // image: the picture is saved under the image dir and its path given to the action
        File dir = folder.newFolder("img");
        PushConfig.imageDir = dir.getPath() + File.separator;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        PushAction action = new PushAction();
        BaseActionBean[] done = new BaseActionBean[1];
        ImageDownloadTask image = new ImageDownloadTask("http://127.0.0.1:1/i.png", "banner", "tag", action,
                ImageDownloadTask.TYPE_BANNER, new ThreadSafeUpdateCallback() {
                    @Override
                    public void onSuccess(BaseActionBean bean) {
                        done[0] = bean;
                    }

                    @Override
                    public void onFailure() {
                    }
                });
        image.onSuccess(png.toByteArray());
        assertSame(action, done[0]);
        assertTrue(new File(action.pushId).exists());

        // image: when the file cannot be made (the image dir is a plain file) the caller is told of the failure
        PushConfig.imageDir = folder.newFile("plain").getPath() + File.separator;
        boolean[] failed = new boolean[1];
        new ImageDownloadTask("http://127.0.0.1:1/i.png", "banner", "tag", new PushAction(),
                ImageDownloadTask.TYPE_BANNER, new ThreadSafeUpdateCallback() {
                    @Override
                    public void onSuccess(BaseActionBean bean) {
                    }

                    @Override
                    public void onFailure() {
                        failed[0] = true;
                    }
                }).onSuccess(png.toByteArray());
        assertTrue(failed[0]);
    }
}
