package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.service.notification.StatusBarNotification;

import com.meizu.cloud.pushsdk.handler.MessageSerializer;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.dispatch.ScheduledMessageHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.StringHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.event.MessageReceiveHandler;
import com.meizu.cloud.pushsdk.handler.event.NotificationCancelHandler;
import com.meizu.cloud.pushsdk.handler.payload.NotificationCancelMessage;
import com.meizu.cloud.pushsdk.handler.status.RegisterStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;
import com.meizu.cloud.pushsdk.notification.DefaultNotification;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.androidstyle.TextNotification;
import com.meizu.cloud.pushsdk.notification.flymestyle.ExpandablePicStyle;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Inbound jobs. The string-hiding stand-in makes every action and extra key "", so an intent holds
 * one extra and canHandle can't tell the push actions apart; where a handler's canHandle can't
 * accept its own intent, the test runs the handler's steps in the order handleIntent runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class MeizuInboundTest extends MeizuTestBase {
    private RecordingReceiver receiver;

    @Before
    public void setUp() {
        receiver = new RecordingReceiver();
    }

    private MessageV3 message(String taskId, String json) {
        String pkg = app.getPackageName();
        return MessageV3.parse(pkg, pkg, "1700000000", "device1", taskId, "seq1", json, false, 0L);
    }

    private StatusBarNotification[] shown() {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    @Test
    public void pushIntentReachesTheAppCallbackThroughTheHandlerChain() {
        Intent intent = new Intent("");
        receiver.onReceive(app, intent);
        assertSame(intent, receiver.messageIntent);
    }

    @Test
    public void registrationResultIsStoredAndHandedToTheApp() {
        // through the receiver the through handler, earlier in the list, takes every intent of action "": the string handler runs its own handleIntent
        Intent intent = new Intent("").putExtra("", "PID7");
        assertTrue(new StringHandler(app, receiver).handleIntent(intent));
        assertEquals("PID7", receiver.registeredPushId);
        assertEquals("PID7", PackageUtils.getPushId(app, app.getPackageName()));
    }

    @Test
    public void statusResultsKeepPushIdExpirySwitchesAndClearOnUnregister() {
        String pkg = app.getPackageName();
        RegisterStatusHandler register = new RegisterStatusHandler(app, receiver);
        Object status = register.parseIntent(new Intent("").putExtra("",
                new RegisterStatus("{\"code\":\"200\",\"value\":{\"pushId\":\"PID9\",\"expireTime\":600}}")));
        register.presentNotification(status, null);
        assertEquals("PID9", receiver.registerStatus.getPushId());
        assertEquals("PID9", PackageUtils.getPushId(app, pkg));
        long expiry = PackageUtils.getPushIdExpireTime(app, pkg) - System.currentTimeMillis() / 1000L;
        assertTrue(expiry > 590 && expiry <= 600);

        // a switch status with the success code turns pass-through messages off: the through handler refuses
        new SwitchStatusHandler(app, receiver).parseIntent(new Intent("").putExtra("", new PushSwitchStatus(
                "{\"code\":\"\",\"value\":{\"switchNotificationMessage\":true,\"switchThroughMessage\":false}}")));
        assertFalse(new ThroughMessageHandler(app, receiver).canHandle(new Intent("")));

        new UnRegisterHandler(app, receiver).parseIntent(new Intent("").putExtra("",
                new UnRegisterStatus("{\"code\":\"200\",\"value\":{\"result\":true}}")));
        assertEquals("", PackageUtils.getPushId(app, pkg));

        // a tag subscription answer holds the tags it names
        assertEquals(Arrays.asList("news", "sport"), new SubTagsStatusHandler(app, receiver).parseSubTagsStatus(new Intent("")
                .putExtra("", "{\"code\":\"200\",\"value\":{\"tags\":[\"news\",\"sport\"]}}")).getTags());
    }

    @Test
    public void statusIntentsWithoutAStatusGiveNoStatus() {
        Intent empty = new Intent("");
        assertNull(new RegisterStatusHandler(app, receiver).parseIntent(empty));
        assertNull(new SubAliasStatusHandler(app, receiver).parseIntent(empty));
        assertNull(new SwitchStatusHandler(app, receiver).parseIntent(empty));
    }

    @Test
    public void registerStatusWithoutPushIdHasOneLookedUpForThePushService() throws Exception {
        // the push service app isn't installed: its package is the app's own
        String pkg = app.getPackageName();
        RegisterStatusHandler register = new RegisterStatusHandler(app, receiver);
        Object status = register.parseIntent(new Intent("").putExtra("", new RegisterStatus("{\"code\":\"200\",\"value\":{}}")));
        register.onMessageDisplayed(status);
        for (int i = 0; i < 100 && PackageUtils.getPushId(app, pkg).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals("PID1", PackageUtils.getPushId(app, pkg));
    }

    @Test
    public void passThroughMessageGoesToTheAppAndIsReported() throws Exception {
        // canHandle wants action "", for which parseIntent hands the whole intent on (the first test): the message's own steps run here
        ThroughMessageHandler handler = new ThroughMessageHandler(app, receiver);
        MessageV3 message = (MessageV3) handler.parseIntent(new Intent("through").putExtra("", "hello"));
        handler.onMessagePrepared(message);
        handler.presentNotification(message, handler.buildNotification(message));
        assertEquals("hello", receiver.message);
        assertTrue(receiver.messageExtra.contains("hello"));
        Map<String, String> report = server.nextReport("through");
        assertNotNull(report);
        assertEquals("hello", report.get("taskId"));
    }

    @Test
    public void notificationMessageIsShownInItsStyleAndReported() throws Exception {
        // every extra is read under "": no intent holds both the empty method canHandle wants and a message; handleIntent's steps run in order
        ScheduledMessageHandler handler = new ScheduledMessageHandler(app, receiver);
        MessageV3 message = message("task1",
                "{\"title\":\"Hi\",\"content\":\"long text\",\"style\":{\"baseStyle\":2,\"innerStyle\":1}}");
        assertEquals(0, handler.getMessageType(message));
        assertTrue(handler.shouldShowNotification(message));
        handler.presentNotification(message, handler.buildNotification(message));
        handler.onMessageDisplayed(message);

        StatusBarNotification[] shown = shown();
        assertEquals(1, shown.length);
        assertEquals(message.getNotifyId(), shown[0].getId());
        Notification notification = shown[0].getNotification();
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.BigTextStyle.class.getName(), notification.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals("task1", server.nextReport("arrived").get("taskId"));
    }

    @Test
    public void serializedMessageKeepsThroughTextAndLegacyContent() throws Exception {
        MPushMessage legacy = new MPushMessage("task6", app.getPackageName(), "Old", "old text");
        legacy.getParams().put("k", "v");
        JSONObject json = new JSONObject(MessageSerializer.serialize(MessageV3.parse(app.getPackageName(), "device1", "task6", legacy)));
        assertEquals("Old", json.getString("title"));
        assertEquals("old text", json.getString("content"));
        assertEquals("{\"k\":\"v\"}", json.getString("selfDefineContent"));
        MessageV3 through = new MessageV3();
        through.setThroughMessage("hello");
        assertEquals("hello", new JSONObject(MessageSerializer.serialize(through)).getString("throughMessage"));
    }

    @Test
    public void styleCodesPickTheNotificationStyle() {
        ScheduledMessageHandler handler = new ScheduledMessageHandler(app, receiver);
        assertTrue(handler.buildNotification(message("t", "{\"style\":{\"baseStyle\":2,\"innerStyle\":1}}")) instanceof TextNotification);
        assertTrue(handler.buildNotification(message("t", "{\"style\":{\"baseStyle\":0,\"innerStyle\":2}}")) instanceof ExpandablePicStyle);
        assertTrue(handler.buildNotification(message("t", "{\"style\":{\"baseStyle\":7}}")) instanceof DefaultNotification);
        assertTrue(handler.buildNotification(message("t", "{}")) instanceof DefaultNotification);
    }

    @Test
    public void displayConditionFollowsTimeWindowAndScreen() throws Exception {
        ScheduledMessageHandler handler = new ScheduledMessageHandler(app, receiver);
        long now = System.currentTimeMillis();
        String window = "{\"timeDisplay\":{\"timeDisplay\":true,\"startShowTime\":\"%d\",\"endShowTime\":\"%d\"}}";
        assertEquals(1, handler.getMessageType(message("t", String.format(window, now - 20000, now - 10000))));
        assertEquals(2, handler.getMessageType(message("t", String.format(window, now - 10000, now + 10000))));
        assertEquals(3, handler.getMessageType(message("t", String.format(window, now + 10000, now + 20000))));
        assertNotNull(server.nextReport("timeDisplay2200"));

        MessageV3 held = message("held", "{\"brightRemind\":{\"isBrightRemind\":true}}");
        assertEquals(0, handler.getMessageType(held));
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        assertEquals(4, handler.getMessageType(held));
    }

    @Test
    public void notificationEventsReportAndTakeBackAnAdMessage() throws Exception {
        ScheduledMessageHandler shower = new ScheduledMessageHandler(app, receiver);
        MessageV3 message = message("task5", "{\"title\":\"T\",\"notifyId\":5,\"ad\":{\"adPackage\":\"com.example.ad\"}}");
        shower.presentNotification(message, shower.buildNotification(message));
        assertEquals(1, shown().length);

        // an arrived ad message is handed to the app, reported, and its notification taken back
        MessageReceiveHandler arrived = new MessageReceiveHandler(app, receiver);
        arrived.onMessagePrepared(message);
        arrived.presentNotification(message, null);
        assertEquals("task5", receiver.arrived.getTaskId());
        assertEquals("task5", server.nextReport("received").get("taskId"));
        assertEquals(0, shown().length);

        // the cancel handler's NotificationManager is looked up under a hidden name (null here): only its report runs
        NotificationCancelHandler cancel = new NotificationCancelHandler(app, receiver);
        // like its siblings it takes the intent whose method extra names it ("" here)
        assertTrue(cancel.canHandle(new Intent("").putExtra("", "")));
        cancel.onMessagePrepared(new NotificationCancelMessage(app.getPackageName(), "5", "device1", "task5", "seq1"));
        assertEquals("task5", server.nextReport("cancel").get("taskId"));
    }
}
