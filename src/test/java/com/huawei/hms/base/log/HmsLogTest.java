package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.log.HMSLog;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** HMSLog through the HMS log chain (HmsLogger, LogEntry, LogDelegate) to android.util.Log. */
@RunWith(RobolectricTestRunner.class)
public class HmsLogTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void printsWhatIsAtOrAboveTheLevel() {
        HMSLog.init(context, Log.WARN, "app");
        try {
            HMSLog.i("HmsTag", "quiet");
            HMSLog.w("HmsTag", "loud");
            HMSLog.e("HmsTag", "failed", new IllegalStateException("boom"));
        } finally {
            HMSLog.init(context, Log.INFO, "app");
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("HmsTag");
        assertEquals(2, items.size());
        assertEquals(Log.WARN, items.get(0).type);
        assertEquals("loud", items.get(0).msg);
        assertTrue(items.get(1).msg.startsWith("failed\njava.lang.IllegalStateException: boom"));
    }

    @Test
    public void entryTextEndsWithTheMessageWhenThereIsNoThrowable() {
        assertEquals(" hello", new HmsLogger().createEntry(Log.INFO, "t", "hello", null).getMessageText());
    }
}
