package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;

import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The HMS update download helper as the app starts it. Every hidden literal is "" under the
 * string-hiding stand-in, so the storage state the service wants is "" and the broadcast actions
 * are "": the tests drive the paths that compute from their input.
 */
@RunWith(RobolectricTestRunner.class)
public class HmsUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Collects the statuses and the thread they arrive on. */
    private static class Recorder implements DownloadCallback {
        final List<Integer> statuses = new ArrayList<>();
        boolean onMainThread = true;

        @Override
        public void onDownloadPackage(int status, int downloaded, int total, File file) {
            onMainThread &= Looper.myLooper() == Looper.getMainLooper();
            statuses.add(status);
        }

        @Override
        public void onResult(int resultCode, DownloadRequest request) {
        }
    }

    private Recorder download(DownloadRequest request) throws InterruptedException {
        Recorder recorder = new Recorder();
        new ThreadSafeUpdateCallback(new DefaultDownloadService(app)).download(recorder, request);
        for (int i = 0; i < 100 && recorder.statuses.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void downloadRunsOffTheMainThreadAndReportsOnIt() throws Exception {
        Recorder invalid = download(new DownloadRequest("pkg", "", 10, "ab"));
        assertEquals(List.of(2201), invalid.statuses);
        assertTrue(invalid.onMainThread);

        // a valid request, but the external storage state isn't the one the service wants
        Recorder noStorage = download(new DownloadRequest("pkg", "https://127.0.0.1/a.apk", 10, "ab"));
        assertEquals(List.of(2204), noStorage.statuses);
    }

    @Test
    public void resumeRecordMatchesOnlyTheSameTaskWithinItsSize() {
        UpdateRecord record = new UpdateRecord();
        record.set("https://host/a.apk", 100, "ab");
        assertTrue(record.matches("https://host/a.apk", 100, "ab"));
        assertFalse(record.matches("https://host/b.apk", 100, "ab"));
        assertFalse(record.matches("https://host/a.apk", 99, "ab"));
        assertFalse(record.matches("https://host/a.apk", 100, null));
        record.retryCount = 101;
        assertFalse(record.matches("https://host/a.apk", 100, "ab"));
    }

    @Test
    public void resultCodesMapToMessagesAndUnknownOnesCarryTheCode() {
        assertEquals("", ResultMessages.messageFor(2202));
        assertEquals("1234", ResultMessages.messageFor(1234));
    }

    @Test
    public void updateEventBroadcastStartsTheUpdateFlow() {
        Intent event = new Intent("");
        event.putExtra(AppUpdateActivity.EXTRA_URL, "https://127.0.0.1/a.apk");
        app.sendBroadcast(event);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AppUpdateActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://127.0.0.1/a.apk", started.getStringExtra(AppUpdateActivity.EXTRA_URL));

        // an event without extras is dropped
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void updatePromptAsksAndItsPositiveButtonStartsTheDownload() throws Exception {
        // The prompt looks its strings up by hidden names ("" here), which name no resource: the
        // lookup is pointed at resources that answer every name with the app's name string.
        Resources base = app.getResources();
        Resources named = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                return app.getApplicationInfo().labelRes;
            }
        };
        ResourceLoaderUtil.setContext(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return named;
            }
        });
        try {
            ActivityController<AppUpdateActivity> controller = Robolectric.buildActivity(AppUpdateActivity.class,
                new Intent(app, AppUpdateActivity.class).putExtra(AppUpdateActivity.EXTRA_PACKAGE, "app.shell")
                    .putExtra(AppUpdateActivity.EXTRA_URL, "https://127.0.0.1/a.apk")
                    .putExtra(AppUpdateActivity.EXTRA_SIZE, 10).putExtra(AppUpdateActivity.EXTRA_HASH, "ab")).create();
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(prompt.isShowing());
            assertEquals(app.getString(app.getApplicationInfo().labelRes),
                prompt.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(prompt.isShowing());
            // the download runs and reports (no storage in the wanted state): the flow ends
            for (int i = 0; i < 100 && !controller.get().isFinishing(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(controller.get().isFinishing());
            controller.destroy();
            assertNull(ActivityHolder.INSTANCE.getActivity());
        } finally {
            ResourceLoaderUtil.setContext(app);
        }
    }

    @Test
    public void onlyOneUpdateActivityAtATime() {
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        assertTrue(ActivityHolder.INSTANCE.register(first));
        assertFalse(ActivityHolder.INSTANCE.register(second));
        assertTrue(second.isFinishing());
        ActivityHolder.INSTANCE.unregister(second);
        assertSame(first, ActivityHolder.INSTANCE.getActivity());
        ActivityHolder.INSTANCE.unregister(first);
        assertNull(ActivityHolder.INSTANCE.getActivity());
    }

    @Test
    public void providerServesCacheFilesAndRejectsPathsOutsideTheCache() throws Exception {
        File apk = UpdateProvider.getLocalFile(app, "a.apk");
        assertEquals(app.getExternalCacheDir().getCanonicalFile(), apk.getParentFile());
        new FileOutputStream(apk).close();
        // the URI the flow hands to the installer maps back to the file, through the provider
        Uri uri = UpdateProvider.getUriForFile(app, "app.shell.hms.update.provider", apk);
        UpdateProvider provider = Robolectric.setupContentProvider(UpdateProvider.class);
        assertNotNull(provider.openFile(uri, "r"));
        assertThrows(FileNotFoundException.class,
            () -> provider.openFile(uri.buildUpon().encodedPath("//b.apk").build(), "r"));

        FilePathResolver resolver = new FilePathResolver();
        resolver.setContext(app);
        assertEquals(apk, resolver.toFile(uri));
        assertNull(resolver.toFile(uri.buildUpon().encodedPath("//../a.apk").build()));
        assertNull(resolver.toFile(uri.buildUpon().encodedPath("/other/a.apk").build()));
        // a sibling folder whose name begins with the cache folder's name is outside the cache too
        File cache = apk.getParentFile();
        assertNull(resolver.toFile(uri.buildUpon().encodedPath("//../" + cache.getName() + "2/a.apk").build()));
        assertNull(resolver.toUri(new File(cache.getPath() + "2", "a.apk"), "app.shell.hms.update.provider"));
    }
}
