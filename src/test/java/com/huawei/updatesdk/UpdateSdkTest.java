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
import android.os.Looper;

import com.huawei.updatesdk.core.storage.SettingsStore;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.framework.client.registry.model.ServerResponse;
import com.huawei.updatesdk.framework.client.registry.model.TaskRequest;
import com.huawei.updatesdk.install.InstallLauncher;
import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.net.BufferPool;
import com.huawei.updatesdk.notify.StateListener;
import com.huawei.updatesdk.notify.StateNotifier;
import com.huawei.updatesdk.registry.RequestTask;
import com.huawei.updatesdk.serveraddress.AssetServerAddressProvider;
import com.huawei.updatesdk.serveraddress.ProviderFactory;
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
 * literal is "": the POST's request method is "" (so no request leaves the phone), both
 * reply classes are registered under the key "" (the later one, the app-info reply, wins), and
 * bundle keys collide. The tests drive the paths that compute from their input.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private HttpServer server;

    private final List<String> calls = new ArrayList<>();

    private boolean onMainThread = true;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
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
        StateNotifier.getInstance().notifyStateOne(SafeIntent2.wrap(new Intent()));
        assertEquals(3, states.size());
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
