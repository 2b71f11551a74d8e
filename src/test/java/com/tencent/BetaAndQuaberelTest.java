package com.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.getui.gtc.LoopbackServer;
import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreState;
import com.quaberel.sdk.system.DeviceBrand;
import com.quaberel.sdk.system.ServiceUtils;
import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The update-download receiver as the manifest declares it, and the quaberel device helpers as the
 * app's start sets them up. Hidden action and extra names are "" here.
 */
@RunWith(RobolectricTestRunner.class)
public class BetaAndQuaberelTest {

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void notificationClicksDownloadThenInstallThenShowTheUpgradeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackServer server = new LoopbackServer()) {
            server.answer("/app.apk", "apk-bytes");
            final DownloadTask task = new DownloadTask(server.url("/app.apk"), new File(app.getCacheDir(), "app.apk"), "");
            BetaNotifyManager.instance.task = task;
            BetaNotifyManager.instance.fragment = new Object();
            UpgradeDialog.instance = new UpgradeDialog();
            BetaReceiver receiver = new BetaReceiver();
            Intent click = new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 1);

            // a new task: registered for network changes and downloaded
            receiver.onReceive(app, click);
            waitFor(() -> task.getStatus() == 1 && UpgradeDialog.instance.shownStatus == 1);
            assertTrue(BetaReceiver.netListeners.containsKey(task.getDownloadUrl()));
            assertEquals("apk-bytes", new String(Files.readAllBytes(task.getSaveFile().toPath()), StandardCharsets.UTF_8));

            // a finished task: handed to the installer
            receiver.onReceive(app, click);
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals(task.getSaveFile().getPath(), install.getData().getPath());

            // type 2: the upgrade screen
            receiver.onReceive(app, new Intent(BetaNotifyManager.instance.intentFilter).putExtra("", 2));
            waitFor(() -> UiManager.lastShown == BetaNotifyManager.instance.fragment);
        }
    }

    @Test
    public void pushServiceIsFoundAndNamesTheDeviceKind() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CoreConsts.Device.NONE.code, DeviceBrand.getDeviceType());
        ComponentName service = new ComponentName("com.vendor.push", "com.vendor.push.PushService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));

        assertTrue(ServiceUtils.cacheServiceInfo(app));
        assertEquals("com.vendor.push", CoreState.packageName);
        assertEquals("com.vendor.push.PushService", CoreState.serviceName);
        assertSame(app, CoreState.appContext);
        assertEquals(CoreConsts.Device.SONY.code, DeviceBrand.getDeviceType());
        assertNotNull(ServiceUtils.getAppLabel(app));
    }
}
