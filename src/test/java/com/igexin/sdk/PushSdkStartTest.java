package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import app.shell.AppPushService;

import com.igexin.base.core.crypto.CipherUtils;
import com.igexin.base.hash.CheckUtil;
import com.igexin.push.check.CacheFileManager;
import com.igexin.push.core.MessageDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushStateHelper;
import com.igexin.push.core.d.PropertyFileStore;
import com.igexin.push.core.handler.PushCommandHandler;
import com.igexin.push.db.DbHelper;
import com.igexin.push.message.SessionPacket;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * The push SDK as the app starts it. A sandbox of its own (instrumentedPackages) makes the app's start here the
 * SDK's first in the process, so no other test's settings (state file, keys) stand in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.igexin.sdk"})
public class PushSdkStartTest {

    /**
     * A session id from the server, as the connection hands it to the command handler, then the next opening of
     * the database (as at the next start): ConfigStore.load makes the client id from the session and saves both.
     */
    private static void saveSessionAndReopen(long sessionId) {
        SessionPacket session = new SessionPacket();
        session.sessionId = sessionId;
        PushCommandHandler.getInstance().onCommand(session);
        DbHelper helper = MessageDispatcher.getInstance().dbHelper;
        helper.close();
        helper.getWritableDatabase();
    }

    @Test
    public void appStartLoadsTheCoreThroughTheLoaderAndUsesTheAppsPushService() {
        Application app = RuntimeEnvironment.getApplication();
        // the core was loaded (PushCore.loadSdk through SdkLoader) and the app's own push service was found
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

    @Test
    public void aSessionIsKeptInTheStateFileInTheAppsFiles() throws Exception {
        File state = new File(PushStateHelper.appContext.getFilesDir(), PushManager.STATE_FILE);
        assertEquals(state.getPath(), PushConfig.stateFilePath);
        assertEquals(new File(PushStateHelper.appContext.getFilesDir(), PushManager.CONTENT_FILE).getPath(),
                PushConfig.contentFilePath);
        saveSessionAndReopen(4711L);
        // written in the background; its delimiters are hidden ("" here), so its decrypted text is looked at
        String clientId = CheckUtil.checksum("4711");
        for (int i = 0; i < 100; i++) {
            byte[] data = CacheFileManager.readFileBytes(state.getPath());
            byte[] text = data == null ? null : CipherUtils.decrypt(data, PushConfig.cipherKey);
            if (text != null && new String(text).contains("4711") && new String(text).contains(clientId)) {
                return;
            }
            Thread.sleep(100);
        }
        fail("the session and client id are not in the state file");
    }

    @Test
    public void theClientIdMadeFromASavedSessionIsKeptMasked() throws Exception {
        // ConfigStore.load keeps the client id it makes masked (an empty mask threw there)
        saveSessionAndReopen(4712L);
        assertEquals(CheckUtil.checksum("4712"), PushConfig.clientId);
        String kept = PushConfig.appContext.getSharedPreferences(PropertyFileStore.class.getName(), Context.MODE_PRIVATE)
                .getString("", null);
        byte[] masked = Base64.decode(kept, Base64.DEFAULT);
        byte[] id = new byte[masked.length];
        for (int i = 0; i < masked.length; i++) {
            id[i] = (byte) (masked[i] ^ PushConfig.keyMask[i]);
        }
        assertEquals(PushConfig.clientId, new String(id));
    }
}
