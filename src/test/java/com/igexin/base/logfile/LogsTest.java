package com.igexin.base.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.foundation.core.log.user.LogService;
import com.igexin.push.core.PushStateHelper;
import com.igexin.sdk.IUserLoggerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's logs: debug lines buffered for the log file and written out by the flusher; user log
 * lines kept until the app's logger is set. (With the string stand-in the file's open mode is "",
 * so the flusher makes the file and drains the buffer but cannot write the lines.)
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {
    @Test
    public void debugLinesAreBufferedAndFlushedToTheLogFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PushStateHelper.context = context;
        DebugLog.enabled = true;
        try {
            for (int i = 0; i < 10; i++) {
                DebugLog.log("line %d", i);
            }
        } finally {
            DebugLog.enabled = false;
        }
        LogBuffer buffer = null;
        for (LogBuffer each : LogFlusher.getInstance().buffers) {
            if (each.path != null && each.path.endsWith(context.getPackageName())) {
                buffer = each;
            }
        }
        assertNotNull("DebugLog's buffer is with the flusher", buffer);
        File file = new File(buffer.path);
        long deadline = System.currentTimeMillis() + 8000L;
        while (!(file.exists() && buffer.lines.isEmpty()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(100L);
        }
        assertTrue("the flusher made the log file", file.exists());
        assertTrue("and took the lines", buffer.lines.isEmpty());
    }

    @Test
    public void buffersMadeWhileTheFlusherRunsKeepItRunning() throws Exception {
        // an app thread makes buffers while the flusher goes through its list
        Thread maker = new Thread(() -> {
            for (int i = 0; i < 1000; i++) {
                new LogBuffer();
            }
        });
        maker.start();
        try {
            while (maker.isAlive()) {
                LogFlusher.getInstance().run();
            }
        } finally {
            maker.join();
        }
    }

    @Test
    public void userLinesWaitForTheAppsLogger() {
        List<String> received = new ArrayList<>();
        LogService service = new LogService((byte) 0);
        service.log("x");
        service.init(RuntimeEnvironment.getApplication(), new IUserLoggerInterface() {
            @Override
            public void log(String message) {
                received.add(message);
            }
        });
        assertEquals("x", received.get(0));

        Message message = Message.obtain();
        message.what = 2;
        Bundle data = new Bundle();
        data.putString("", "z");
        message.setData(data);
        service.handleMessage(message);
        assertEquals("z", received.get(received.size() - 1));
    }
}
