package com.igexin.push.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.bean.CacheEntry;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 3: messages wait in the cache until the server takes them, within each type's limits; feedback goes there too. */
@RunWith(RobolectricTestRunner.class)
public class MessageCacheTest {
    private final MessageCache cache = MessageCache.getInstance();

    @Before
    public void setUp() {
        PushConfig.context = RuntimeEnvironment.getApplication();
        PushConfig.appContext = PushConfig.context;
        cache.messages.clear();
    }

    private int count(byte type) {
        int n = 0;
        for (CacheEntry entry : cache.messages) {
            if (entry.type == type) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void feedbackIsCachedUntilTaken() {
        PushTaskBean bean = new PushTaskBean();
        bean.setTaskId("task");
        bean.setMessageId("msg");
        FeedbackImpl.getInstance().feedbackMessageAction(bean, "30011");
        assertEquals(1, count((byte) 3));
        CacheEntry entry = cache.messages.get(0);
        assertTrue(entry.data.startsWith("{"));
        assertSame(entry, cache.findById(entry.id));
        cache.removeById(entry.id, false);
        assertNull(cache.findById(entry.id));
        assertEquals(0, cache.messages.size());
    }

    @Test
    public void limitsPerType() {
        // at most three of type 5 and ten of type 6
        for (int i = 0; i < 5; i++) {
            cache.add(new CacheEntry(100 + i, "{}", (byte) 5, 0L));
            cache.add(new CacheEntry(200 + i, "{}", (byte) 6, 0L));
        }
        assertEquals(3, count((byte) 5));
        assertEquals(5, count((byte) 6));
        // type 2 keeps only the newest
        cache.add(new CacheEntry(300, "{\"a\":1}", (byte) 2, 0L));
        cache.add(new CacheEntry(301, "{\"a\":2}", (byte) 2, 0L));
        assertEquals(1, count((byte) 2));
        assertNull(cache.findById(300));
        // when the cache is full only the replacing types 2 and 7 get in
        for (int i = 0; i < 318; i++) {
            cache.add(new CacheEntry(1000 + i, "{}", (byte) 1, 0L));
        }
        int full = cache.messages.size();
        cache.add(new CacheEntry(5000, "{}", (byte) 1, 0L));
        assertEquals(full, cache.messages.size());
        cache.add(new CacheEntry(5001, "{}", (byte) 7, 0L));
        assertEquals(full + 1, cache.messages.size());
    }

    @Test
    public void deviceIdRules() {
        // a long app id is the seed; the time follows; more than 63 characters are cut to 62
        PushConfig.appId = "appid-0123456789";
        ConfigStore.generateDeviceId();
        assertTrue(PushConfig.deviceId.startsWith("appid-0123456789"));
        assertTrue(PushConfig.deviceId.length() > "appid-0123456789".length());
        PushConfig.appId = "0123456789012345678901234567890123456789012345678901234567890123";
        ConfigStore.generateDeviceId();
        assertEquals(62, PushConfig.deviceId.length());
        // a short one gives way to a random seed (an MD5 hex on this SDK level)
        PushConfig.appId = "short";
        ConfigStore.generateDeviceId();
        assertTrue(PushConfig.deviceId.matches("[0-9a-f]{32}[0-9]+"));
        String first = PushConfig.deviceId;
        ConfigStore.generateDeviceId();
        assertTrue(!first.equals(PushConfig.deviceId));
    }

    @Test
    public void feedbackIntentOfAnotherAppIsIgnored() {
        Intent intent = new Intent();
        intent.putExtra("", "other.app");
        PushConfig.expectedAction = "other.app";
        FeedbackReceiver.handleFeedbackIntent(intent);
        assertEquals(0, cache.messages.size());
    }
}
