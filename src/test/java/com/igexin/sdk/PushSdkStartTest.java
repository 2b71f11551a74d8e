package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.shell.AppPushService;

import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The push SDK as the app starts it. A sandbox of its own (instrumentedPackages) makes the app's start here the
 * SDK's first in the process, so no other test's settings stand in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.igexin.sdk"})
public class PushSdkStartTest {

    @Test
    public void appStartLoadsTheCoreThroughTheLoaderAndUsesTheAppsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        // the core was loaded (PushCore.loadSdk through SdkLoader2) and the app's own push service was found
        assertTrue(PushConfig.initialized);
        assertNotNull(MessageDispatcher.getInstance().dbHelper);
        assertEquals(AppPushService.class, PushManager.getInstance().getServiceClass());
        while (Shadows.shadowOf(app).getNextStartedService() != null) {
            // drop the starts of the app's own start
        }
        PushService.start(app, new Intent());
        assertEquals(AppPushService.class.getName(),
                Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
