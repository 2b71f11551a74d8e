package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Base64;

import com.heytap.mcssdk.channel.ChannelManager;
import com.heytap.mcssdk.model.CommandMode;
import com.heytap.mcssdk.utils.ChannelState;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.DataMessage;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Heytap push: intents that the vendor app starts PushMessageService with, the processors and the
 * app's callbacks. Every extra key and system-service name is a hidden string (""): an intent
 * carries one value, read for each field, and the wrapped context below answers "" with the
 * notification service, as the real name would be answered.
 */
@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Context vendorContext = new ContextWrapper(app) {
        @Override
        public Object getSystemService(String name) {
            return app.getSystemService(name.isEmpty() ? Context.NOTIFICATION_SERVICE : name);
        }
    };
    private final List<String> calls = new ArrayList<>();

    @After
    public void clearCallbacks() {
        PushService.getInstance().setDataMessageCallBack(null);
        PushService.getInstance().setPushCallback(null);
    }

    private static void drainWorker() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private static Intent pushIntent(String value) {
        return new Intent().putExtra("", Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    private void start(Intent intent) throws InterruptedException {
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        drainWorker();
    }

    @Test
    public void deliversADataMessageFromAnIntent() throws Exception {
        List<DataMessage> received = new ArrayList<>();
        PushService.getInstance().setDataMessageCallBack((context, message) -> received.add(message));
        start(pushIntent("4103"));
        assertEquals(1, received.size());
        assertEquals(4103, received.get(0).getType());
        assertEquals("4103", received.get(0).getContent());
        assertEquals(4103, received.get(0).getNotifyID());

        // a command intent is not a data message; an unreadable type is no message at all
        start(pushIntent("4105"));
        start(new Intent().putExtra("", "%%%"));
        assertEquals(1, received.size());
    }

    private static CommandMode command(int command, int resultCode, String content) {
        CommandMode mode = new CommandMode();
        mode.setCommand(command);
        mode.setResultCode(resultCode);
        mode.setContent(content);
        return mode;
    }

    @Test
    public void passesCommandResultsToTheAppsCallbacks() throws Exception {
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            public void onRegister(int code, String id) {
                calls.add("register " + code + " " + id);
            }

            public void onUnRegister(int code) {
                calls.add("unregister " + code);
            }

            public void onSetPushTime(int code, String time) {
                calls.add("time " + code + " " + time);
            }

            public void onGetPushStatus(int code, int status) {
                calls.add("status " + code + " " + status);
            }

            public void onGetNotificationStatus(int code, int status) {
                calls.add("notification " + code + " " + status);
            }

            public void onError(int code, String message) {
                calls.add("error " + code + " " + message);
            }
        });
        com.heytap.mcssdk.e.CommandProcessor processor = new com.heytap.mcssdk.e.CommandProcessor();
        processor.process(app, command(12289, 0, "reg-1"), null);
        processor.process(app, command(12289, 3, "ignored"), null);
        processor.process(app, command(12306, 0, "x"), null);
        processor.process(app, command(12287, 14, "bad app"), null);
        drainWorker();
        assertEquals(List.of("register 0 reg-1", "register 3 ignored", "status 0 -1", "error 14 bad app"), calls);
        // only a successful registration keeps its id
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
    }

    @Test
    public void cancelsTheNotificationOfACancelCommandInsteadOfDeliveringIt() throws Exception {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.notify(7, new Notification());
        DataMessage cancel = new DataMessage();
        cancel.setMessageType(4103);
        cancel.setNotifyID(7);
        cancel.setMsgCommand(1);
        List<DataMessage> received = new ArrayList<>();
        new com.heytap.mcssdk.e.DataMessageProcessor().process(vendorContext, cancel, (context, message) -> received.add(message));
        drainWorker();
        assertTrue(received.isEmpty());
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void createsTheDefaultChannelOnce() throws Exception {
        new ChannelManager().createDefaultChannel(vendorContext);
        drainWorker();
        assertTrue(ChannelState.getInstance().isDefaultChannelCreated());
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("");
        assertEquals("System default", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
    }
}
