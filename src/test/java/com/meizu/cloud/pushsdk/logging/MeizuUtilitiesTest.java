package com.meizu.cloud.pushsdk.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.util.DisplayMetrics;

import com.meizu.cloud.pushsdk.MeizuTestBase;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.RecordingReceiver;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfoCollector;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.event.ReportHandler;
import com.meizu.cloud.pushsdk.handler.payload.MessageBundle;
import com.meizu.cloud.pushsdk.handler.payload.MessageEnvelope;
import com.meizu.cloud.pushsdk.handler.payload.MessageFilterRule;
import com.meizu.cloud.pushsdk.handler.pending.PendingIntentManager;
import com.meizu.cloud.pushsdk.logging.alarm.AlarmTimer;
import com.meizu.cloud.pushsdk.logging.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.logging.reflect.Reflector;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Device-info upload body, log files, reflection, the pending queue, payload models and archives. */
@RunWith(RobolectricTestRunner.class)
public class MeizuUtilitiesTest extends MeizuTestBase {

    private MessageV3 message(String pkg, String taskId) {
        return MessageV3.parse(pkg, pkg, "1700000000", "device1", taskId, "seq1",
                "{\"advance\":{\"sound\":true,\"lights\":true,\"vibrate\":true},\"advanceEx\":{\"soundTitle\":\"ding\"}}",
                false, 0L);
    }

    @Test
    public void deviceInfoBodyCarriesTheScreenSize() {
        // the upload itself stops in KeyManager, which parses a preference of hidden name (""): the body is built here.
        // With hidden names every named field is dropped; the screen size is put under its name directly
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        String body = DeviceInfoCollector.collectDeviceInfo(app).toString();
        assertTrue(body, body.contains("\"" + metrics.widthPixels + "" + metrics.heightPixels + "\""));
    }

    @Test
    public void logFolderKeepsTheSevenNewestFiles() throws Exception {
        File dir = new File(app.getFilesDir(), "logs");
        assertTrue(dir.mkdirs());
        for (int i = 0; i < 9; i++) {
            File file = new File(dir, "log" + i);
            assertTrue(file.createNewFile());
            assertTrue(file.setLastModified(1000000L * (i + 1)));
        }
        new LogFileWriter().trimOldFiles(dir);
        assertEquals(7, dir.listFiles().length);
        assertFalse(new File(dir, "log0").exists());
        assertFalse(new File(dir, "log1").exists());
    }

    @Test
    public void staticCallsRunByReflectionAndFailWithoutTheClass() {
        // the SDK's own reflective calls name hidden classes (""): MethodInvoker runs here on a class that exists
        InvokeResult<Integer> parsed = Reflector.forName("java.lang.Integer").method("parseInt", String.class).invokeStatic("42");
        assertTrue(parsed.success);
        assertEquals(Integer.valueOf(42), parsed.value);
        InvokeResult<Object> missing = Reflector.forName("no.such.Type").method("run").invokeStatic();
        assertFalse(missing.success);
    }

    @Test
    public void alarmTimerStartsAgainAfterCancel() {
        // the alarm service is looked up under a hidden name (""): this context hands it out under that name
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.ALARM_SERVICE : name);
            }
        };
        AlarmTimer timer = new AlarmTimer(context, () -> { }, 60000L);
        assertTrue(timer.start());
        timer.cancel();
        assertTrue(timer.start());
        timer.cancel();
    }

    @Test
    public void pendingQueueKeepsOneIntentPerPackageAndOnlyTheLastAlerts() throws Exception {
        PendingIntentManager manager = new PendingIntentManager(app);
        MessageV3 first = message("pkg.a", "1");
        MessageV3 replaced = message("pkg.b", "2");
        MessageV3 last = message("pkg.b", "3");
        manager.addPendingIntent(new Intent(app, NotificationService.class).putExtra("", first), "pkg.a");
        manager.addPendingIntent(new Intent(app, NotificationService.class).putExtra("", replaced), "pkg.b");
        manager.addPendingIntent(new Intent(app, NotificationService.class).putExtra("", last), "pkg.b");

        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.getAdvanceSetting().getNotifyType().isSound());
        assertTrue(last.getAdvanceSetting().getNotifyType().isVibrate());

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals("1", ((MessageV3) started.getParcelableExtra("")).getTaskId());
    }

    @Test
    public void payloadModelsSurviveParcelAndJson() {
        MessageBundle bundle = MessageBundle.fromJson("{\"\":{\"\":3}}");
        MessageEnvelope envelope = new MessageEnvelope(message("pkg.a", "7"));
        envelope.setPayload("payload");
        envelope.setAttempts(-1);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(bundle, 0);
        parcel.writeParcelable(envelope, 0);
        parcel.setDataPosition(0);
        MessageBundle bundleBack = parcel.readParcelable(MessageBundle.class.getClassLoader());
        MessageEnvelope envelopeBack = parcel.readParcelable(MessageEnvelope.class.getClassLoader());
        parcel.recycle();
        assertEquals(3, bundleBack.getCountConfig().getPrimary());
        assertEquals("3", bundleBack.getExtras().getTitle());
        assertEquals("payload", envelopeBack.getPayload());
        assertEquals(-1, envelopeBack.getAttempts());
        assertEquals("7", envelopeBack.getMessage().getTaskId());
        assertTrue(envelopeBack.getMessage().getAdvanceSetting().getNotifyType().isLights());
    }

    @Test
    @Config(instrumentedPackages = "com.meizu.cloud.pushsdk.handler.payload")
    public void ruleWithoutTargetTypeAcceptsAMessageItMatches() {
        // every rule field is read under one hidden name (""), so an empty rule leaves the expiry at 0:
        // the rule runs on Robolectric's clock (instrumented package), which starts within the first second
        MessageV3 message = MessageV3.parse("pkg.a", "pkg.a", "1700000000", "device1", "7", "seq1",
                "{\"title\":\"Hi\",\"content\":\"text\"}", false, 0L);
        assertTrue(MessageFilterRule.isMessageValid("{}", message));
    }

    @Test
    public void reportHandlerReportsTheStateAndHandsThePayloadArchiveOn() throws Exception {
        File zip = new File(app.getCacheDir(), "res.zip");
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
        out.putNextEntry(new ZipEntry("res/a.txt"));
        out.write("a".getBytes());
        out.closeEntry();
        out.close();

        ReportHandler handler = new ReportHandler(app, new RecordingReceiver());
        MessageEnvelope envelope = new MessageEnvelope(message(app.getPackageName(), "9"));
        envelope.setAttempts(1);
        envelope.setPayload(zip.getPath());
        handler.onMessagePrepared(envelope);
        handler.presentNotification(envelope, null);
        assertEquals("9", server.nextReport("state1").get("taskId"));
        // the entry filter's hidden name is "" here, which every entry contains: the archive is refused, then removed
        assertFalse(zip.exists());
        assertFalse(new File(app.getFilesDir(), app.getPackageName() + "/a.txt").exists());
    }
}
