package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.b.KeyedLocalConfig;
import com.huawei.hms.framework.network.grs.cache.GrsRequestManager;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.GrsParams;
import com.huawei.hms.framework.network.grs.parser.CountryResolver;
import com.huawei.hms.framework.network.grs.report.GrsReportInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The URL lookup in a local route config. Every JSON key of the config is a hidden string, i.e.
 * "" here, so the config below nests each part under "": a service's name and what it is routed by
 * are the text of its entry list, an entry's country group is the text of its URL map, and a space
 * in that text matches the (hidden) "service country" routing key.
 */
@RunWith(RobolectricTestRunner.class)
public class GrsLocalConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static GrsBaseInfo info(String serCountry) {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry(serCountry);
        return info;
    }

    @Test
    public void resolvesTheUrlOfTheServiceCountrysGroup() throws Exception {
        JSONObject urls = new JSONObject().put("ROOT", "https://eu.example/api v1");
        JSONArray entries = new JSONArray().put(new JSONObject().put("", urls));
        String services = new JSONObject().put("", new JSONArray().put(new JSONObject().put("", entries))).toString();
        String groups = new JSONObject().put("", new JSONObject()
            .put(urls.toString(), new JSONObject().put("", new JSONArray().put("DE").put("FR")))).toString();

        KeyedLocalConfig config = new KeyedLocalConfig(context, true);
        assertEquals(0, config.parseCountryGroups(groups));
        GrsBaseInfo german = info("DE");
        config.updateCountryGroupIds(german);
        assertEquals(0, config.parseServiceList(services));

        String service = entries.toString();
        assertEquals("https://eu.example/api v1", config.getUrl(context, null, german, service, "ROOT", false));
        // a key the group has no URL for, and a country outside every group
        assertNull(config.getUrl(context, null, german, service, "OTHER", false));
        assertNull(config.getUrl(context, null, info("BR"), service, "ROOT", false));
        assertNull(config.getUrl(context, null, german, "unknown", "ROOT", false));
    }

    @Test
    public void choosesTheRoutingCountry() {
        GrsBaseInfo info = info("DE");
        assertNull(CountryResolver.resolveCountry(context, null, "", info, false));
        assertEquals("DE", CountryResolver.resolveCountry(context, null, "a b", info, false));
        // nothing in the routing text names a country source
        assertEquals("", CountryResolver.resolveCountry(context, null, "ab", info, false));

        // no country given: the device's country comes from the kept geo-IP reply (GeoIpCountryQuery), and
        // the service is added to the parameters of the refresh (its store key and the reply's
        // keys are hidden, so all are "")
        GrsParams results = new GrsParams(context, "geo_results");
        GrsParams params = new GrsParams(context, "geo_params");
        results.put("", "{\"\":{\"\":\"CN\"}}");
        GrsCallback callback = new GrsCallback(results, new GrsRequestManager(), params);
        assertEquals("CN", CountryResolver.resolveCountry(context, callback, " ", new GrsBaseInfo(), false));
        assertEquals("{\"\":[\"\"]}", params.get("", ""));

        // the refresh asks with the caller's base info (its app details), not an empty one
        GrsBaseInfo caller = new GrsBaseInfo();
        caller.setAppName("app");
        List<GrsReportInfo> asked = new ArrayList<>();
        GrsCallback asking = new GrsCallback(results, new GrsRequestManager() {
            @Override
            public void queryConfigAsync(GrsReportInfo info, GrsQueryCallback cb, String service, GrsParams p) {
                asked.add(info);
            }
        }, params);
        assertEquals("CN", CountryResolver.resolveCountry(context, asking, " ", caller, false));
        assertEquals("app", asked.get(0).getBaseInfo().getAppName());
    }
}
