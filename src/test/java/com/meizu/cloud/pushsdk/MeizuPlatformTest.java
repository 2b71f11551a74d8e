package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.a.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.RequestSigner;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Client-to-server tasks against the loopback push server (hidden keys: the signed form is {"": sign}). */
@RunWith(RobolectricTestRunner.class)
public class MeizuPlatformTest extends MeizuTestBase {

    private BasicPushStatus lastStatusSent() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : (BasicPushStatus) sent.get(sent.size() - 1).getSerializableExtra("");
    }

    private RegisterTask registerTask() {
        RegisterTask task = new RegisterTask(app, new PushRequestBuilder(app), null);
        task.setAppId("app1");
        task.setAppKey("key1");
        task.setTargetPackage(app.getPackageName());
        return task;
    }

    @Test
    public void registrationAsksTheServerAfterThreeRetriesWithoutDeviceIdAndKeepsThePushId() throws Exception {
        RegisterTask task = registerTask();
        for (int i = 0; i < 3; i++) {
            assertTrue(task.executeSync());
        }
        assertEquals(0, server.requestCount());
        assertTrue(task.executeSync());

        Map<String, String> form = server.nextRequest();
        assertEquals(Collections.singletonMap("", RequestSigner.sign(Collections.singletonMap("", (String) null), "key1")), form);
        assertEquals("PID1", PackageUtils.getPushId(app, app.getPackageName()));
        assertEquals("PID1", ((RegisterStatus) lastStatusSent()).getPushId());
    }

    @Test
    public void serverErrorIsHandedBackAndLeavesNoPushId() throws Exception {
        server.failWith = 500;
        RegisterTask task = registerTask();
        for (int i = 0; i < 3; i++) {
            task.executeSync();
        }
        assertFalse(task.executeSync());
        assertEquals("500", lastStatusSent().getCode());
        assertEquals("", PackageUtils.getPushId(app, app.getPackageName()));
    }

    @Test
    public void aliasSubscriptionGoesToTheServerAndItsAnswerBackToTheApp() throws Exception {
        PushManager.subScribeAlias(app, "app1", "key1", "PID1", "user42");
        assertNotNull(server.nextRequest());
        for (int i = 0; i < 100 && lastStatusSent() == null; i++) {
            Thread.sleep(50);
        }
        SubAliasStatus status = (SubAliasStatus) lastStatusSent();
        assertEquals("200", status.getCode());
        assertEquals("alias1", status.getAlias());
    }

    @Test
    public void clearingTakesBackAllOrOnlyTheKeyedNotifications() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build();
        manager.notify("news", 1, notification);
        manager.notify("chat", 2, notification);

        com.meizu.cloud.pushsdk.platform.a.PlatformApi.getInstance(app).clearNotificationByKey(app.getPackageName(), "news");
        for (int i = 0; i < 100 && manager.getActiveNotifications().length > 1; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, manager.getActiveNotifications().length);
        assertEquals("chat", manager.getActiveNotifications()[0].getTag());

        PushManager.clearNotification(app);
        for (int i = 0; i < 100 && manager.getActiveNotifications().length > 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, manager.getActiveNotifications().length);
        assertNull(server.nextRequestNow());
    }
}
