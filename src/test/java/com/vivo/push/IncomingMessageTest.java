package com.vivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command.NotificationClickCommand;
import com.vivo.push.command.NotifyMessageCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.TimestampCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.CommandReceiver;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Messages from the push service, delivered to the SDK's receiver as Intents. The string stand-in
 * leaves the message's sequence unreadable (-1), so the shown notification's id is -1; a click's
 * Intent loses its package name (the last field written under the same key is the empty payload),
 * so clicks run from the command itself, through the client, as the receiver would run them; so
 * do repeals, whose id is overwritten by the type written after it.
 */
@RunWith(RobolectricTestRunner.class)
public class IncomingMessageTest extends PushTestBase {
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static NotifyMessageCommand notification(int skipType, String skipContent) {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Sale");
        item.setContent("Today only");
        item.setSkipType(skipType);
        item.setSkipContent(skipContent);
        NotifyMessageCommand command = new NotifyMessageCommand();
        command.notificationItem = item;
        return command;
    }

    @Test
    public void notificationIsShownAndItsClickNavigates() {
        installPushService(true, true);
        skipSignatureCheck();
        deliver(notification(2, "https://example.org/sale"));

        assertEquals(Arrays.asList("arrived Sale"), told);
        Notification shown = notifications().getNotification(-1);
        assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
        // ack (2013), then the shown event (2012, service version 1400)
        assertEquals(Arrays.asList(2013, 2012), sentTypes());

        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(5, click.getIntExtra(PushCommand.EXTRA_COMMAND, -1));
        assertEquals(CommandReceiver.class.getName(), click.getComponent().getClassName());
        NotificationClickCommand clicked = new NotificationClickCommand("app.shell", -1, notification(2, "https://example.org/sale").notificationItem);
        PushClient.getInstance().execute(clicked);
        idle();
        assertEquals("https://example.org/sale", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(Arrays.asList("arrived Sale", "clicked Sale"), told);
        assertEquals(0, notifications().size());
    }

    @Test
    public void appThatShowsItselfGetsNoSdkNotification() {
        installPushService(true, true);
        skipSignatureCheck();
        showsItself = true;
        deliver(notification(1, null));
        assertEquals(0, notifications().size());
        assertEquals(Arrays.asList(2013, 2012), sentTypes());
    }

    @Test
    public void pushSwitchedOffOnlyReports() {
        installPushService(true, true);
        app.getSharedPreferences("com.vivo.push.client_config", Context.MODE_PRIVATE).edit()
                .putBoolean("enable_push", false).commit();
        deliver(notification(1, null));
        assertTrue(told.isEmpty());
        assertEquals(0, notifications().size());
        assertEquals(Arrays.asList(2013, 2012), sentTypes());
    }

    @Test
    public void signatureCheckIsOnFromTheStart() {
        installPushService(true, true);
        deliver(notification(1, null));
        assertTrue(told.isEmpty());
        assertEquals(0, notifications().size());
        // ack (2013), then the bad-signature report (2012)
        assertEquals(Arrays.asList(2013, 2012), sentTypes());

        PassThroughCommand pass = new PassThroughCommand();
        pass.message = new UnvarnishedMessage("{\"message\":\"hi\"}");
        deliver(pass);
        assertTrue(told.isEmpty());
        assertEquals(Arrays.asList(2013, 2012), sentTypes());

        PushClient.getInstance().execute(new TimestampCommand());
        idle();
        assertEquals(Arrays.asList(2012), sentTypes());
    }

    @Test
    public void passThroughMessageReachesTheApp() {
        installPushService(true, true);
        skipSignatureCheck();
        PassThroughCommand pass = new PassThroughCommand();
        pass.message = new UnvarnishedMessage("{\"message\":\"hi\",\"params\":{\"a\":\"b\"}}");
        deliver(pass);
        assertEquals(Arrays.asList("message hi {a=b}"), told);
        assertEquals(Arrays.asList(2013), sentTypes());
    }

    @Test
    public void clickThatOpensTheAppStartsItsLauncherWithTheParams() throws Exception {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Open");
        item.setSkipType(1);
        item.getParams().put("page", "cart");
        PushClient.getInstance().execute(new NotificationClickCommand("app.shell", 1, item));
        idle();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("app.shell.MainActivity", started.getComponent().getClassName());
        assertEquals("cart", started.getStringExtra("page"));
        assertEquals(Arrays.asList("clicked Open"), told);
    }

    @Test
    public void clickOfAnotherPackagesNotificationIsIgnored() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setSkipType(1);
        PushClient.getInstance().execute(new NotificationClickCommand("other.app", 1, item));
        idle();
        assertTrue(told.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void intentUriIntoAnotherPackageIsRefused() {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("T");
        item.setSkipType(4);
        item.setSkipContent("intent:#Intent;component=other.app/.Main;end");
        PushClient.getInstance().execute(new NotificationClickCommand("app.shell", 1, item));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(told.isEmpty());
    }

    @Test
    public void shownNotificationIsRepealedById() {
        installPushService(true, true);
        skipSignatureCheck();
        deliver(notification(1, null));
        assertEquals(1, notifications().size());

        Bundle id = new Bundle();
        id.putLong("", -1L);
        TimestampCommand repeal = new TimestampCommand();
        repeal.readFrom(new PushMessage(id));
        PushClient.getInstance().execute(repeal);
        idle();
        assertEquals(0, notifications().size());
        // ack, shown, repealed
        assertEquals(Arrays.asList(2013, 2012, 2012), sentTypes());

        id.putLong("", 5L);
        repeal.readFrom(new PushMessage(id));
        PushClient.getInstance().execute(repeal);
        idle();
        assertTrue(sentTypes().isEmpty());
    }
}
