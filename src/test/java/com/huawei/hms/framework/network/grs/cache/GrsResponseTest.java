package com.huawei.hms.framework.network.grs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A GRS server reply as the request tasks build it, and its report. Header and body keys are hidden (""). */
@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {
    private static Map<String, List<String>> header(String value) {
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    private static GrsResponse response(int status, Map<String, List<String>> headers, String body, long startTime) {
        return new GrsResponse(status, headers, body.getBytes(StandardCharsets.UTF_8), startTime);
    }

    private static long ttl(GrsResponse response) {
        return Long.parseLong(response.getExpireAt()) - System.currentTimeMillis();
    }

    @Test
    public void parsesErrorStatusExpiryAndRetryAfter() {
        GrsResponse failed = response(200, header("max-age=600"), "{\"\":5}", 0);
        assertEquals(2, failed.getResultStatus());
        assertEquals(5, failed.getErrorCode());
        assertTrue(Math.abs(ttl(failed) - 600_000) < 10_000);

        GrsResponse noStatus = response(200, header("max-age=99999999"), "{}", 0);
        assertEquals(9001, noStatus.getErrorCode());
        // above 30 days the expiry falls back to one day
        assertTrue(Math.abs(ttl(noStatus) - 86_400_000) < 10_000);

        assertEquals(30_000, response(503, header("30"), "", 0).getDuration());
        assertEquals(0, response(503, header("soon"), "", 0).getDuration());
    }

    @Test
    public void reportsTheSuccessfulReplyAndListsTheOthers() throws Exception {
        ArrayList<GrsResponse> responses = new ArrayList<>(Arrays.asList(
            response(503, header("30"), "", 11), response(200, header("max-age=60"), "{}", 22),
            response(404, null, "", 33)));
        RequestReporter.report(responses, 100, new JSONArray(), RuntimeEnvironment.getApplication());
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("HianalyticsHelper");
        for (int wait = 0; events.isEmpty() && wait < 100; wait++) {
            Thread.sleep(50);
            events = ShadowLog.getLogsForTag("HianalyticsHelper");
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0).msg, events.get(0).msg.endsWith("{=[{\"\":\"11\"},{\"\":\"33\"}]}"));
    }
}
