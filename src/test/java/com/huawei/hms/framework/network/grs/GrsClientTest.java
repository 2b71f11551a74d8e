package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.cache.GrsRequestManager;
import com.huawei.hms.framework.network.grs.cache.GrsResponse;
import com.huawei.hms.framework.network.grs.cache.GrsServerQuery;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;
import com.huawei.hms.framework.network.grs.store.ExpiringCache;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The URL lookup as the update SDK calls it (new GrsClient(ctx, info).synGetGrsUrl), and how the
 * server replies that the query hands to its callback are kept. The server list (GrsCacheLoader)
 * and the TLS trust store (GrsSslConfig) come from assets whose names are hidden strings: with ""
 * the list is empty and GrsSslConfig fails before a connection opens, so no request leaves the app
 * and no loopback server can be asked. The query is driven from the step that still computes from
 * its input: the query task's handling of each host's reply (e.onComplete).
 */
@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static GrsBaseInfo info(String country) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(country);
        return info;
    }

    private static String services(String url) throws Exception {
        return new JSONObject().put("svc", new JSONObject().put("key", url)).toString();
    }

    private void keep(GrsBaseInfo info, String body, long expireAt) {
        String key = info.getGrsParasKey(false, true, context);
        context.getSharedPreferences("grs_results", Context.MODE_PRIVATE).edit()
            .putString(key, body).putString(key + GrsCallback.EXPIRE_SUFFIX, String.valueOf(expireAt)).commit();
    }

    @Test
    public void resolvesFromTheKeptReplyWhileItIsFresh() throws Exception {
        GrsBaseInfo fresh = info("DE");
        keep(fresh, services("https://de.example/api"), System.currentTimeMillis() + 60_000);
        assertEquals("https://de.example/api", new GrsClient(context, fresh).synGetGrsUrl("svc", "key"));

        // an expired reply is not used; with no server list and no local config there is no URL
        GrsBaseInfo stale = info("FR");
        keep(stale, services("https://fr.example/api"), System.currentTimeMillis() - 1);
        assertNull(new GrsClient(context, stale).synGetGrsUrl("svc", "key"));
    }

    private static GrsResponse response(int status, Map<String, List<String>> headers, String body) {
        return new GrsResponse(status, headers, body.getBytes(StandardCharsets.UTF_8), 5);
    }

    @Test
    public void keepsASuccessfulReplyAndBacksOffAfter503() throws Exception {
        GrsParams results = new GrsParams(context, "test_results");
        GrsCallback callback = new GrsCallback(results, new GrsRequestManager(), new GrsParams(context, "test_params"));
        GrsBaseInfo info = info("IT");
        GrsServerQuery query = new GrsServerQuery(new GrsReportInfo(info, context), callback);

        // 503: the back-off is kept under the key that the request manager looks it up by
        query.onComplete(response(503, Collections.singletonMap("", Collections.singletonList("60")), ""));
        ExpiringCache.Entry backOff = ExpiringCache.getEntry(info.getGrsParasTag(false, true, context));
        assertTrue(backOff.isValid());

        // an asynchronous query reports failure: there is no server list to ask
        CountDownLatch failed = new CountDownLatch(1);
        callback.getRequestManager().queryConfigAsync(new GrsReportInfo(info("ES"), context), new GrsQueryCallback() {
            @Override
            public void onSuccess(GrsResponse response) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        }, "svc", callback.getParams());
        assertTrue(failed.await(5, TimeUnit.SECONDS));

        // 200: the expiry from the cache-control value (8 characters after its key: 600 s) is kept
        query.onComplete(response(200, Collections.singletonMap("", Collections.singletonList("max-age=600")), "{}"));
        String key = info.getGrsParasKey(false, true, context);
        long expireAt = Long.parseLong(results.get(key + GrsCallback.EXPIRE_SUFFIX, "0"));
        assertTrue(Math.abs(expireAt - System.currentTimeMillis() - 600_000) < 10_000);
    }
}
