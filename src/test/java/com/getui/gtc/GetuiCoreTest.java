package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.dyc.config.ConfigManager;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.net.EncryptedConfigFetcher;
import com.getui.gtc.net.FileDownloader;
import com.getui.gtc.net.ServerReporter;
import com.getui.gtc.push.loader.SdkLoader;
import com.getui.gtc.request.ServerRequest;
import com.getui.gtc.schedule.RecordCleanupTask;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.crypto.ByteCipher;
import com.getui.gtc.storage.crypto.FileUtils;
import com.getui.gtc.store.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The getui core as the app starts it (with the client id saved at an earlier run), against a local
 * server. Hidden strings are all "" here: urls built from hidden formats are empty, so the server
 * jobs are driven through the urls that come from input (psUrl, service url, item url).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SavedIdApp.class, instrumentedPackages = {"com.getui.gtc"})
public class GetuiCoreTest {

    static <T> T await(Callable<T> probe) throws Exception {
        for (int i = 0; i < 100; i++) {
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        fail("timed out");
        return null;
    }

    private static String gzipBase64(String json) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void startFindsClientIdBroadcastsItAndLoadsModuleConfig() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Intent sent = await(() -> {
            for (Intent i : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if (app.getPackageName().equals(i.getAction())) {
                    return i;
                }
            }
            return null;
        });
        assertEquals(SavedIdApp.SAVED_ID, sent.getStringExtra(""));

        final AtomicReference<String> heard = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        String now = GtcManager.getInstance().getClientId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String clientId) {
                heard.set(clientId);
                latch.countDown();
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertEquals(SavedIdApp.SAVED_ID, now);
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(SavedIdApp.SAVED_ID, heard.get());

        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/ps", "{\"zip\":\"" + gzipBase64("{\"group\":\"{}\"}") + "\"}");
            GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName("push").cid(SavedIdApp.SAVED_ID)
                    .psUrl(server.url("/ps")).build());
            assertTrue(server.take().contains(SavedIdApp.SAVED_ID));
            Map<String, String> saved = await(() -> ConfigManager.getConfigByKey(app, "push"));
            assertEquals("{}", saved.get("group"));
        }
    }

    @Test
    public void loaderFindsTheDeclaredServiceAndHandsTheIdsToThePushSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Service.class.isAssignableFrom(SdkLoader.findServiceFor(app, Service.class).second));
        assertNull(SdkLoader.findServiceFor(app, GetuiCoreTest.class).second);

        // the push SDK hands its loading entry in; the bundle keys are hidden ("" here), so the last value stays
        final BlockingQueue<Boolean> results = new LinkedBlockingQueue<>();
        final AtomicReference<Bundle> handed = new AtomicReference<>();
        SdkLoader loader = new SdkLoader(results::add);
        loader.pushInterface = bundle -> {
            handed.set(bundle);
            return true;
        };
        loader.sendLoadMessage("id", "app-id", "app-key", "1.0", "/plugin.jar");
        assertEquals(Boolean.TRUE, results.poll(5, TimeUnit.SECONDS));
        assertEquals("/plugin.jar", handed.get().getString(""));
        // with no push SDK handed in the load fails
        new SdkLoader(results::add).sendLoadMessage("id", "app-id", "app-key", "1.0", "/plugin.jar");
        assertEquals(Boolean.FALSE, results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void serverAnswersReachTheirCallersByKind() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/zip", "{\"zip\":\"" + gzipBase64("{\"k\":\"z\"}") + "\"}");
            server.answer("/plain", "{\"data\":{\"k\":\"p\"}}");
            final List<Map<String, String>> handedOn = Collections.synchronizedList(new ArrayList<>());
            ExecutorService worker = Executors.newSingleThreadExecutor();
            Map<String, String> zipped = worker.submit(() -> ServerRequest.requestWithInfo(
                    new SdkInfo.Builder().psUrl(server.url("/zip")).build(), handedOn::add)).get();
            assertEquals("z", zipped.get("k"));
            assertEquals(1, handedOn.size());
            // a plain answer is returned but not handed on to the stub loader
            Map<String, String> plain = worker.submit(() -> ServerRequest.requestWithInfo(
                    new SdkInfo.Builder().psUrl(server.url("/plain")).build(), handedOn::add)).get();
            assertEquals("p", plain.get("k"));
            assertEquals(1, handedOn.size());
            // an unknown path (HTTP 404) gives no map
            assertNull(worker.submit(() -> ServerRequest.requestWithInfo(
                    new SdkInfo.Builder().psUrl(server.url("/none")).build(), handedOn::add)).get());
            worker.shutdown();
        }
    }

    @Test
    public void downloadsAnItemFileFromItsUrl() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/ext.jar", "ext-bytes");
            ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
            item.itemId = 7;
            item.description = server.url("/ext.jar");
            File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stubs/ext.jar");
            FileDownloader.downloadFile(item, target.getPath());
            assertEquals("ext-bytes", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void anAnsweredFetchClearsTheRetryCount() throws Exception {
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/cfg", "cipher-text");
            EncryptedConfigFetcher.resetRetryCount();
            EncryptedConfigFetcher.incrementRetryCount();
            EncryptedConfigFetcher.incrementRetryCount();
            EncryptedConfigFetcher.fetch(server.url("/cfg"), "a2V5", null);
            assertTrue(server.take().startsWith("/cfg"));
            await(() -> EncryptedConfigFetcher.getRetryCount() == 0 ? Boolean.TRUE : null);
        }
    }

    @Test
    public void reportSwitchesThroughTheServerListThenFails() {
        // the report url is a hidden format of the server ("" here), so no server is reached: each try fails with an
        // IOException and the reporter moves on through the list
        ServerManager.addBuildInServerMap(Collections.singletonMap("", Arrays.asList("a.example", "b.example")));
        try {
            ServerReporter.reportEvent("event", 301);
            fail("no server could take the report");
        } catch (Exception e) {
            assertTrue(e instanceof IOException);
        }
        assertEquals("b.example", ServerManager.getServer(""));
    }

    @Test
    public void dynamicConfigIsFetchedOnceWithinItsCacheTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/dyc", "{\"switch\":\"on\"}");
            SdkConfig config = new SdkConfig.Builder().withAppId("id").withAppKey("key").withAppSecret("secret")
                    .withServiceUrl(server.url("/dyc")).withConfigName("dyc-test").build();
            final List<String> changed = new ArrayList<>();
            ConfigManager.registerListener(app, (key, map) -> changed.add(key));
            assertEquals("on", ConfigManager.getConfig(app, config).get("switch"));
            assertTrue(server.take().contains("secret"));
            assertEquals("on", ConfigManager.getConfig(app, config).get("switch"));
            assertNull(server.bodies.poll());
            assertEquals(Collections.singletonList("dyc-test"), changed);
            // a config without its app key is refused
            assertNull(ConfigManager.getConfig(app, new SdkConfig.Builder().withAppId("id").withAppSecret("s")
                    .withServiceUrl(server.url("/dyc")).build()));
        }
    }

    @Test
    public void cleanupTaskRecordsTheClientAndKeepsRecordsWhenTheReportFails() {
        CacheManager.getInstance().store.setRecords("");
        new RecordCleanupTask().run();
        String records = CacheManager.getInstance().store.records;
        assertTrue(records, records.contains(SavedIdApp.SAVED_ID));
        assertTrue(records.contains(RuntimeEnvironment.getApplication().getPackageName()));
    }

    private static int recordsOfTheClient() {
        String records = CacheManager.getInstance().store.records;
        return records == null ? 0 : records.split(SavedIdApp.SAVED_ID, -1).length - 1;
    }

    @Test
    public void theRecordTaskRunsAgainAndAgainAtItsDelay() throws Exception {
        // the core's start (TaskScheduler.start) schedules it with a 10 s delay; each run adds a record for the
        // client, and the report (no server here) fails, so the records stay: two more runs mean it repeats
        int before = recordsOfTheClient();
        long deadline = System.currentTimeMillis() + 35000L;
        while (recordsOfTheClient() < before + 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200L);
        }
        assertTrue(recordsOfTheClient() >= before + 2);
    }

    @Test
    public void storageUnwrapsSaltedIdFilesAndItsCipherRefusesBadInput() {
        // the SDK's databases, cipher and digest are named by hidden strings ("" here: getDatabasePath("") throws and
        // no cipher is found), so storage is driven through the id-file coding and the cipher's own input checks
        byte[] file = ("12345678" + Base64.encodeToString("sd-id".getBytes(), Base64.NO_WRAP) + "abcdefgh").getBytes();
        assertEquals("sd-id", new String(FileUtils.unwrapWithSalt(file)));
        assertNull(FileUtils.unwrapWithSalt(new byte[15]));
        try {
            ByteCipher.encrypt("x".getBytes(), "\u000e\u000e\u000e\u000e");
            fail("a key with four 14s is refused");
        } catch (IllegalArgumentException expected) {
        }
        try {
            ByteCipher.encrypt(new byte[0], "key");
            fail("empty text is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void serverDimValuesAreAnsweredToTheDimRequests() {
        // with the hidden keys all "", the pass-through entry is the one that reaches the manager
        DimConfig.loadConfig(Collections.singletonMap("", "dim-value"));
        assertEquals("dim-value", DimManager.getInstance().get(new DimRequest.Builder().key("").build()));
        assertNull(DimManager.getInstance().get(new DimRequest.Builder().key("unknown").build()));
    }

    @Test
    public void deviceValuesPackAndUnpackByKind() throws Exception {
        assertEquals("oaid", DeviceUtils.unpack(DeviceUtils.pack("oaid")));
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        assertEquals("v", ((Bundle) DeviceUtils.unpack(DeviceUtils.pack(bundle))).getString("k"));
        assertEquals(new ArrayList<>(), DeviceUtils.unpack(DeviceUtils.pack(new ArrayList<>())));
        // an empty list wrapped for a parcel (the wrapper is the package's own) reads back empty
        Constructor<?> wrap = Class.forName("com.getui.gtc.dim.device2.ParcelableList").getDeclaredConstructor(List.class);
        wrap.setAccessible(true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((Parcelable) wrap.newInstance(new ArrayList<>()), 0);
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        packed.write(1); // the Parcelable kind, as pack marks it
        packed.write(parcel.marshall());
        assertEquals(new ArrayList<>(), DeviceUtils.unpack(packed.toByteArray()));
        try {
            DeviceUtils.pack(new Object());
            fail("neither Parcelable nor Serializable");
        } catch (IllegalArgumentException expected) {
        }
    }
}
