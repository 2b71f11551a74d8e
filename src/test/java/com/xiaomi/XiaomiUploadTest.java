package com.xiaomi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.getui.gtc.LoopbackServer;
import com.xiaomi.filecache.MessageFileCache;
import com.xiaomi.push.FileUtils;
import com.xiaomi.push.EventUploadJob;
import com.xiaomi.upload.manager.UploadHelper;
import com.xiaomi.upload.manager.UploadManager;
import com.xiaomi.upload.model.EventRecord;
import com.xiaomi.upload.model.PerfRecord;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Xiaomi uploader as the app's start sets it up (events and perf on, the event file cache and
 * the perf store). The upload url comes from the app's meta-data, here the local server. Record
 * field names are hidden strings (all ""), so an uploaded record reads {"": last value}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.xiaomi"})
public class XiaomiUploadTest {

    private static void drain(UploadManager manager) throws Exception {
        manager.executor.submit(() -> { }).get();
    }

    @Test
    public void perfRecordsMergeAndUploadAtTenAndBigCacheFilesBecomeOneEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (LoopbackServer server = new LoopbackServer()) {
            Bundle meta = new Bundle();
            meta.putString(FileUtils.UPLOAD_URL_KEY, server.url("/upload"));
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                    .applicationInfo.metaData = meta;
            for (int i = 0; i < 3; i++) {
                PerfRecord record = new PerfRecord();
                record.type = 2000;
                record.metricType = 1;
                record.count = 4;
                record.duration = 100;
                UploadHelper.uploadPerf(app, record);
            }
            // 4 + 4 + 4 counted: the third record flushes one merged record (durations added up)
            assertEquals("/upload [\"{\\\"\\\":300}\"]", server.take());

            File cacheDir = app.getExternalFilesDir("");
            try (RandomAccessFile big = new RandomAccessFile(new File(cacheDir, "10000"), "rw")) {
                big.setLength(5242881L);
            }
            new EventUploadJob(app).run();
            String sent = server.take();
            assertTrue(sent, sent.startsWith("/upload [\""));
            assertFalse(new File(cacheDir, "10000").exists());
        }
    }

    @Test
    public void eventsWaitUntilTenThenFlushAndCacheRecordsAreEncryptedByTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UploadManager manager = UploadManager.getInstance(app);
        manager.eventRecords.clear();
        for (int i = 0; i < 9; i++) {
            UploadHelper.uploadEvent(app, manager.newEventRecord("e" + i));
        }
        drain(manager);
        assertEquals(9, new ArrayList<>(manager.eventRecords.values()).get(0).size());
        UploadHelper.uploadEvent(app, manager.newEventRecord("e9"));
        drain(manager);
        assertTrue(manager.eventRecords.isEmpty());

        // the cache file's lock opens with a hidden mode string ("" here), so the flush writes no record: the
        // record coding it uses is driven directly. The start's config is enabled: records are kept encrypted.
        MessageFileCache cache = (MessageFileCache) manager.eventHandler;
        Method encode = MessageFileCache.class.getDeclaredMethod("encodeRecord", String.class);
        Method decode = MessageFileCache.class.getDeclaredMethod("decodeRecord", byte[].class);
        encode.setAccessible(true);
        decode.setAccessible(true);
        byte[] stored = (byte[]) encode.invoke(cache, "{\"k\":\"e9\"}");
        assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains("e9"));
        assertEquals("{\"k\":\"e9\"}", decode.invoke(cache, (Object) stored));
    }
}
