package com.huawei.updatesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.huawei.updatesdk.core.storage.SettingsStore;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;
import com.huawei.updatesdk.install.InstallLauncher;
import com.huawei.updatesdk.intent.SecureIntent;
import com.huawei.updatesdk.net.BufferPool;
import com.huawei.updatesdk.notify.StateListener;
import com.huawei.updatesdk.notify.StateNotifier;
import com.huawei.updatesdk.registry.RequestTask;
import com.huawei.updatesdk.serveraddress.AssetServerAddressProvider;
import com.huawei.updatesdk.serveraddress.ProviderFactory;
import com.huawei.updatesdk.serveraddress.UriSignatureTask;
import com.huawei.updatesdk.service.appmgr.bean.CheckUpdateRequest;
import com.huawei.updatesdk.service.appmgr.bean.UpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateSettings;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.task.TaskTracker;
import com.huawei.updatesdk.util.ByteStore;
import com.huawei.updatesdk.util.ReflectUtils;
import com.huawei.updatesdk.util.StringCodec;
import com.huawei.updatesdk.util2.FormatUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The store update SDK as the app starts it. Under the string-hiding stand-in every hidden
 * literal is "": the POST stops at its TLS trust store (so no request leaves the phone), both
 * reply classes are registered under the key "" (the later one, the app-info reply, wins), and
 * bundle keys collide. The tests drive the paths that compute from their input.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private HttpServer server;

    private final List<String> calls = new ArrayList<>();

    private boolean onMainThread = true;

    private int connections;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            connections++;
            byte[] body = "{\"rtnCode\":0}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        ContextHolder.getInstance().setContext(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void record(String call) {
        onMainThread &= Looper.myLooper() == Looper.getMainLooper();
        calls.add(call);
    }

    private final CheckUpdateListener listener = new CheckUpdateListener() {
        @Override
        public void onCheckFailed(int responseCode) {
            record("failed " + responseCode);
        }

        @Override
        public void onNoUpdate(int responseCode) {
            record("none " + responseCode);
        }

        @Override
        public void onUpdateAvailable(UpgradeInfo info) {
            record("update " + info.getDownloadUrl());
        }
    };

    @Test
    public void updateCheckGoesThroughTheRequestEngineAndAnswersOnTheMainThread() throws Exception {
        ServerConfig.setServerUrl("https://127.0.0.1:" + server.getAddress().getPort() + "/");
        UpdateEntry.checkUpdate(app, listener, true);
        for (int i = 0; i < 200 && calls.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the POST fails before it connects, and the reply is not an update reply (the app's own
        // check from its start may answer this listener too)
        assertEquals("none 0", calls.get(0));
        assertTrue(calls.stream().allMatch("none 0"::equals));
        assertTrue(onMainThread);
    }

    @Test
    public void requestEngineMapsFailuresToStatusAndResultCode() {
        // the pinned TLS setup of the HTTPS call fails: unknown error, not retried
        ServerConfig.setServerUrl("https://127.0.0.1:" + server.getAddress().getPort() + "/");
        ServerResponse tlsError = new RequestTask(new CheckUpdateRequest(null), null).requestWithRetry();
        assertEquals(5, tlsError.getStatus());
        assertEquals(ServerResponse.ResultCode.UNKNOWN_ERROR, tlsError.getResultCode());

        ServerConfig.setServerUrl("no url");
        ServerResponse ioError = new RequestTask(new CheckUpdateRequest(null), null).requestWithRetry();
        assertEquals(1, ioError.getStatus());
        assertEquals(ServerResponse.ResultCode.IO_ERROR, ioError.getResultCode());

        TaskRequest unknown = new TaskRequest() {
        };
        unknown.method = "unknown";
        ServerResponse noBean = new RequestTask(unknown, null).requestWithRetry();
        assertEquals(5, noBean.getStatus());
        assertEquals(ServerResponse.ResultCode.UNKNOWN_ERROR, noBean.getResultCode());

        // the task list drops cancelled tasks when the next one comes
        RequestTask cancelled = new RequestTask(unknown, null);
        TaskTracker.addTask(cancelled);
        cancelled.cancel(true);
        RequestTask next = new RequestTask(unknown, null);
        TaskTracker.addTask(next);
        assertFalse(TaskTracker.getTasks().contains(cancelled));
        assertTrue(TaskTracker.getTasks().contains(next));

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ServerResponse offline = new RequestTask(new CheckUpdateRequest(null), null).requestWithRetry();
        assertEquals(3, offline.getStatus());
        assertEquals(ServerResponse.ResultCode.NO_NETWORK, offline.getResultCode());
    }

    @Test
    public void requestThatNeverLeftIsNotSuccessful() {
        // an http:// address fails the HTTPS connection's cast, an error the mapping has no branch for
        ServerConfig.setServerUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        ServerResponse unsent = new RequestTask(new CheckUpdateRequest(null), null).requestWithRetry();
        assertEquals(0, connections);
        assertFalse(unsent.isSuccessful());
    }

    @Test
    public void installerLaunchReportsStatusToListenersAndStartsTheInstaller() throws Exception {
        List<Integer> states = new ArrayList<>();
        List<Integer> codes = new ArrayList<>();
        StateListener stateListener = (state, intent) -> {
            states.add(state);
            codes.add(intent.getIntExtra("", 0));
        };
        StateNotifier.getCallback().addListener(stateListener);
        try {
            File apk = new File(app.getFilesDir(), "update.apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                out.write(new byte[] {1, 2, 3});
            }
            InstallLauncher.launchInstaller(app, apk.getPath(), "app.shell");
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(List.of(2), states);

            // the installer activity writes the APK into an install session (its two extras share
            // the hidden key, so the path is given under it here)
            Robolectric.buildActivity(PackageInstallerActivity.class,
                new Intent(app, PackageInstallerActivity.class).putExtra("", apk.getPath())).create();
            List<PackageInstaller.SessionInfo> sessions = app.getPackageManager().getPackageInstaller().getAllSessions();
            assertEquals(1, sessions.size());

            InstallLauncher.launchInstaller(app, new File(app.getFilesDir(), "missing.apk").getPath(), "app.shell");
            assertEquals(-10003, (int) codes.get(codes.size() - 1));
        } finally {
            StateNotifier.getCallback().removeListener(stateListener);
        }
        StateNotifier.getInstance().notifyDownloadStatus(SecureIntent.wrap(new Intent()));
        assertEquals(3, states.size());

        // a listener may remove itself from within its callback
        StateNotifier.getCallback().addListener(new StateListener() {
            @Override
            public void onStateChanged(int state, SecureIntent intent) {
                StateNotifier.getCallback().removeListener(this);
                states.add(state);
            }
        });
        StateNotifier.getInstance().notifyDownloadStatus(SecureIntent.wrap(new Intent()));
        StateNotifier.getInstance().notifyDownloadStatus(SecureIntent.wrap(new Intent()));
        assertEquals(4, states.size());
    }

    @Test
    public void foundUpdateIsDownloadedInTheBackgroundAndItsFailureReportedAndCleanedUp() throws Exception {
        // The download folder and the file name are hidden literals, both "" here, so the file the
        // task writes is the base path itself: a base path that is a file lets the task open it.
        // The pinned TLS setup finds no key store under the stand-in, so the download fails before
        // it connects: the task reports "failed" (5) on the main thread and deletes what it wrote.
        File base = new File(app.getFilesDir(), "base");
        new FileOutputStream(base).close();
        ContextHolder.getInstance().setContext(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public File getExternalFilesDir(String type) {
                return base;
            }
        });
        List<Integer> results = new ArrayList<>();
        StateListener stateListener = (state, intent) -> {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            results.add(state * 10 + intent.getIntExtra("", 0));
        };
        StateNotifier.getCallback().addListener(stateListener);
        try {
            UpgradeInfo info = new UpgradeInfo();
            info.packageName = "app.shell";
            info.downloadUrl = "https://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            info.fileSize = 3;
            info.sha256 = "AB";
            new UpdateEntry.DownloadOnUpdate().onUpdateAvailable(info);
            for (int i = 0; i < 200 && (results.isEmpty() || base.exists()); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(List.of(15), results);
            assertTrue(onMainThread);
            assertFalse(base.exists());
        } finally {
            StateNotifier.getCallback().removeListener(stateListener);
            ContextHolder.getInstance().setContext(app);
        }
    }

    /** The store's provider: one row, its value under the column name the code hides ("" here). */
    public static class StoreProvider extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {""});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void storeProviderAnswerBecomesTheServiceCountryAndIsStoredForTheCountry() throws Exception {
        // the provider URI the app builds is a hidden format ("" here), so the task is given one
        Robolectric.setupContentProvider(StoreProvider.class, "store.test");
        UpdateSettings.getInstance().setServiceCountry(null);
        String answer = new UriSignatureTask("content://store.test/FR", "ZZ").execute().get();
        assertEquals("FR", answer);
        assertEquals("FR", UpdateSettings.getInstance().getServiceCountry());
        assertEquals("FR", SettingsStore.getInstance().getValue("ZZ"));
        assertTrue(System.currentTimeMillis() - SettingsStore.getInstance().getTimestamp("ZZ") < 60000);

        // no provider answers: nothing is taken
        assertNull(new UriSignatureTask("content://other.test/DE", "YY").execute().get());
        assertEquals("FR", UpdateSettings.getInstance().getServiceCountry());
        UpdateSettings.getInstance().setServiceCountry(null);
    }

    @Test
    public void storeAddressFromTheProviderIsReusedForADay() {
        assertSame(ProviderFactory.getProvider("store"), ProviderFactory.getProvider("store"));
        assertNotSame(ProviderFactory.getProvider(""), ProviderFactory.getProvider(""));

        String country = UpdateSettings.getInstance().getCountryCode();
        SettingsStore.getInstance().setUpdateTime(country, System.currentTimeMillis() - 1000);
        SettingsStore.getInstance().setSignature(country, "DE");
        new AssetServerAddressProvider().refreshAddress();
        assertEquals("DE", UpdateSettings.getInstance().getServiceCountry());

        // older than a day: asked again (the provider URI is the hidden literal, so nothing answers)
        UpdateSettings.getInstance().setServiceCountry(null);
        SettingsStore.getInstance().setUpdateTime(country, System.currentTimeMillis() - 86400001L);
        new AssetServerAddressProvider().refreshAddress();
        assertNull(UpdateSettings.getInstance().getServiceCountry());
    }

    @SuppressWarnings("unused")
    private List<String> names;

    @SuppressWarnings("unused")
    private Map<String, Integer> sizes;

    @Test
    public void utilitiesKeepTheirRules() throws Exception {
        ByteStore store = new ByteStore();
        byte[] big = new byte[1500];
        big[1499] = 7;
        store.append(big, 1500);
        store.append(new byte[] {(byte) 0xAB}, 1);
        assertEquals("0AFF", ByteStore.toHex(new byte[] {10, -1}));
        assertArrayEquals(new byte[] {10, -1, 0x7F}, StringCodec.hexToBytes("0aff7f"));

        byte[] buffer = BufferPool.getInstance().obtain();
        BufferPool.getInstance().recycle(buffer);
        assertSame(buffer, BufferPool.getInstance().obtain());
        BufferPool.getInstance().recycle(new byte[10]);
        assertEquals(65536, BufferPool.getInstance().obtain().length);

        assertEquals(0, FormatUtils.getProgressPercent(5, 0));
        assertEquals(33, FormatUtils.getProgressPercent(1, 3));
        assertEquals(100, FormatUtils.getProgressPercent(5, 4));
        assertTrue(FormatUtils.isEmpty(null));

        assertEquals(String.class, ReflectUtils.getElementType(getClass().getDeclaredField("names")));
        assertEquals(Integer.class, ReflectUtils.getElementType(getClass().getDeclaredField("sizes")));
        assertNull(ReflectUtils.getElementType(getClass().getDeclaredField("server")));
    }
}
