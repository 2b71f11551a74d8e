package com.igexin.push.check;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.shell.AppIntentService;
import app.shell.AppPushService;

import com.igexin.push.core.ClientCommands;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

/** Job 5: the integration checks and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PushCheckTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static long at(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 30);
        return calendar.getTimeInMillis();
    }

    @Test
    public void manifestDeclaresThePushComponents() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        // the SDK's own classes, declared too, don't count: the app's own subclasses are found
        assertEquals(AppPushService.class, ComponentHelper.findServiceByClass(app, PushService.class).second);
        assertEquals(AppIntentService.class, ComponentHelper.findServiceByClass(app, GTIntentService.class).second);
    }

    @Test
    public void silentTimeRules() {
        ClientCommands.setSilentTime(22, 4);
        assertTrue(PushCheck.isInQuietHours(at(23)));
        assertTrue(PushCheck.isInQuietHours(at(1)));
        assertFalse(PushCheck.isInQuietHours(at(2)));
        assertFalse(PushCheck.isInQuietHours(at(12)));
        ClientCommands.setSilentTime(9, 3);
        assertTrue(PushCheck.isInQuietHours(at(10)));
        assertFalse(PushCheck.isInQuietHours(at(12)));
        ClientCommands.setSilentTime(9, 0);
        assertFalse(PushCheck.isInQuietHours(at(10)));
    }

    @Test
    public void actionChainLoops() throws Exception {
        assertTrue(PushCheck.hasCircularDependency(
                new JSONObject().put("", new JSONArray().put(new JSONObject().put("", "a")))));
        assertFalse(PushCheck.hasCircularDependency(new JSONObject().put("", new JSONArray())));
        assertFalse(PushCheck.hasCircularDependency(new JSONObject()));
    }

    @Test
    public void anyEmptyLooksAtEveryKey() {
        assertFalse(ComponentHelper.anyEmpty("a", "b"));
        assertTrue(ComponentHelper.anyEmpty("a", ""));
        assertTrue(ComponentHelper.anyEmpty("a", "b", "c", "d", "e", ""));
    }

    @Test
    public void blockedKeywordMatchesTheModel() {
        PushConfig.deviceModel = "Pixel 8";
        PushConfig.blockedKeywords = "";
        assertFalse(AppChecker.matchesBlockedKeyword());
        PushConfig.blockedKeywords = "x";
        assertTrue(AppChecker.matchesBlockedKeyword());
        PushConfig.deviceModel = null;
        PushConfig.blockedKeywords = null;
    }

    @Test
    public void cacheFilesRoundTrip() throws Exception {
        File file = new File(folder.getRoot(), "state");
        CacheFileManager.writeBytes("ab".getBytes(), file.getPath(), false);
        CacheFileManager.writeBytes("cd".getBytes(), file.getPath(), true);
        assertArrayEquals("abcd".getBytes(), CacheFileManager.readFileBytes(file.getPath()));
        assertNull(CacheFileManager.readFileBytes(new File(folder.getRoot(), "missing").getPath()));
    }
}
