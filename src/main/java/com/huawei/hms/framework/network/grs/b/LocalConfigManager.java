/*
 * Loads a local route configuration from app assets into memory and answers lookups for a
 * service's URL map by country. load first parses one named config file through the subclass
 * hooks, then parses every asset whose name matches a pattern, adding their service lists. A
 * lookup runs getUrl, then getServiceUrls, then CountryResolver to get a country code, then a
 * country-to-group-id map, and finally the ServiceEndpoint whose URLs are returned. serviceNames
 * is shared across all parsed files so the first definition of a service wins. extendedMode
 * decides whether endpoints and country groups are parsed at all, and lookups return null until
 * loaded is true.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsCallback;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.RouteConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEndpoint;
import com.huawei.hms.framework.network.grs.parser.CountryResolver;
import com.huawei.hms.framework.network.grs.store.AssetReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply parseServices, parseCountryGroups and parseApplication for the main config
 * file; the list parsing for matching asset files is done here.
 */
public abstract class LocalConfigManager {

    /* The local config model store and searching object*/
    public RouteConfig routeConfig;

    /* The country groups list for region parsing*/
    public List<CountryGroup> countryGroups;

    /* Country code to country group mapping*/
    public Map<String, String> countryGroupIds = new ConcurrentHashMap<>(16);

    /* Whether the local config may be used for lookups*/
    public boolean loaded = false;

    /* Whether service entries and country groups are parsed as well*/
    public boolean extendedMode = false;

    /* Names of the services parsed so far*/
    public Set<String> serviceNames = new HashSet<String>(16);

    /**
     * read the config json at the given path and the matching asset config files
     *
     * @param configPath config file path
     * @param context context
     * @param enable whether a failed load of the config file fails the call
     * @return -1 failed, 0 sucessful
     */
    public int load(String configPath, Context context, boolean enable) {
        // loadConfigFile yields only 0 or -1. When enable is false, a failed main file is ignored
        // and the asset scan still runs.
        int result = loadConfigFile(configPath, context);
        if (result != 0 && enable) {
            return -1;
        }
        // The result of the asset scan is discarded, so once this line is reached the call returns
        // 0 even if no matching asset parsed.
        loadMatchingAssets(context);
        return 0;
    }

    /**
     * Get the local url address of a service from the preset config
     *
     * @param context context
     * @param params grsParas
     * @param baseInfo application base info
     * @param serviceName network request service name
     * @param grsParentType key of the url in the service map
     * @param isTest flag passed on to the country lookup
     * @return service domain url
     */
    public String getUrl(Context context, GrsCallback params, GrsBaseInfo baseInfo,
        String serviceName, String grsParentType, boolean isTest) {
        // This call returns null for every failure case: not loaded, no route config, unknown
        // service, unresolved country, or no endpoint.
        Map<String, String> serviceMap =
            getServiceUrls(context, params, baseInfo, serviceName, isTest);
        if (serviceMap == null) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                new Object[] {serviceName});
            return null;
        }
        // The result can still be null when the endpoint's URL map has no entry for grsParentType.
        return serviceMap.get(grsParentType);
    }

    /**
     * Get the service maps by services name
     *
     * @param context    context
     * @param params     grsParas
     * @param serviceName network request service name
     * @return service maps
     */
    public Map<String, String> getServiceUrls(Context context, GrsCallback params,
        GrsBaseInfo baseInfo, String serviceName, boolean isTest) {
        // This guard runs before any other check, so nothing is logged while the config is not
        // loaded.
        if (!loaded) {
            return null;
        }
        String tag = StringDecoder._se_v1("").intern();
        if (routeConfig == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        ServiceConfig serviceConfig = routeConfig.getService(serviceName);

        if (serviceConfig == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), new Object[] {serviceName});
            return null;
        }
        // The service's routeBy value tells CountryResolver which country source to use. A null
        // result ends the lookup.
        String countryCode = CountryResolver.resolveCountry(context, params, serviceConfig.getRouteBy(), baseInfo, isTest);
        if (countryCode == null) {
            Logger.w(tag, StringDecoder._se_v1("").intern(),
                new Object[] {serviceConfig.getRouteBy()});
            return null;
        }
        // The shared countryGroupIds map is used only when the service declares no groups of its
        // own. Otherwise a fresh map is built on each call and never cached.
        Map<String, String> countryMap = countryGroupIds;
        List<CountryGroup> cgList = serviceConfig.getCountryGroups();
        if (cgList != null && cgList.size() != 0) {
            // Example: the service has one group with id g1 and countries {CN}, and the resolved
            // code is CN. Then the map gets CN mapped to g1, and the endpoint stored under g1 is
            // returned.
            countryMap = mapCountryGroups(cgList, baseInfo, countryCode);
        }
        // A country absent from the map yields a null cid, which is passed to getEndpoint as is.
        String cid = countryMap.get(countryCode);
        ServiceEndpoint se = serviceConfig.getEndpoint(cid);

        if (se == null) {
            return null;
        }
        return se.getUrls();
    }

    /**
     * update the country map for the local config
     *
     * @param baseInfo grs base info
     */
    public void updateCountryGroupIds(GrsBaseInfo baseInfo) {
        // Fill the default country entry
        countryGroupIds.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        // Only the issue, registration and service countries from baseInfo are mapped. If a
        // country appears in several groups, the last matching group in list order wins.
        if (countryGroups != null && !countryGroups.isEmpty()) {
            for (CountryGroup group : countryGroups) {
                if (group.getCountries().contains(baseInfo.getIssueCountry())) {
                    countryGroupIds.put(baseInfo.getIssueCountry(), group.getId());
                }
                if (group.getCountries().contains(baseInfo.getRegCountry())) {
                    countryGroupIds.put(baseInfo.getRegCountry(), group.getId());
                }
                if (group.getCountries().contains(baseInfo.getSerCountry())) {
                    countryGroupIds.put(baseInfo.getSerCountry(), group.getId());
                }
            }
            // Clearing the list means a second call only rewrites the default entry. It also lets
            // parseAssetConfig, in extended mode, parse a group list again from the next asset
            // file.
            countryGroups = null;
        }
    }

    /**
     * @return configModel
     */
    public RouteConfig getRouteConfig() {
        return routeConfig;
    }

    /**
     * @return serviceNames
     */
    public Set<String> getServiceNames() {
        return serviceNames;
    }

    /**
     * @return enabled
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * load asset config file
     * @param configPath configPath
     * @param context    AppContext
     * @return result
     */
    private int loadConfigFile(String configPath, Context context) {
        // An unreadable or empty asset reaches parseConfigFile as an empty string and yields -1.
        String gsInfo = AssetReader.readAssetAsString(configPath, context);
        int result = parseConfigFile(gsInfo);
        if (result == 0) {
            Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return 0;
        }
        return -1;
    }

    /**
     * Works like updateCountryGroupIds but on a per-service group list. It also maps the resolved
     * query country, even when that country is none of the three from baseInfo.
     */
    private Map<String, String> mapCountryGroups(List<CountryGroup> cgList,
        GrsBaseInfo baseInfo, String queryCountry) {
        // Initialize the country map and fill the default country entry
        Map<String, String> countryMap = new ConcurrentHashMap<>(16);
        countryMap.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        for (CountryGroup cg : cgList) {
            // Find the country in configuration by country code from baseInfo
            if (cg.getCountries().contains(baseInfo.getIssueCountry())) {
                countryMap.put(baseInfo.getIssueCountry(), cg.getId());
            }
            if (cg.getCountries().contains(baseInfo.getRegCountry())) {
                countryMap.put(baseInfo.getRegCountry(), cg.getId());
            }
            if (cg.getCountries().contains(baseInfo.getSerCountry())) {
                countryMap.put(baseInfo.getSerCountry(), cg.getId());
            }
            if (cg.getCountries().contains(queryCountry)) {
                Logger.v(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern());
                countryMap.put(queryCountry, cg.getId());
            }
        }
        return countryMap;
    }

    // Parse every asset file whose name matches the config pattern
    private int loadMatchingAssets(Context context) {
        int result;
        try {
            // Listing with an empty path returns only the top level of the assets folder, so
            // matching files in subfolders are not found.
            String[] assets = context.getAssets().list("");
            if (assets == null || assets.length <= 0) {
                return -1;
            }
            // The result becomes 0 once at least one matching file parses. Later failures do not
            // reset it.
            result = -1;
            for (String asset : assets) {
                // Every matching name is parsed, in the order the listing returns. Service names
                // already seen in earlier files are skipped inside parseServiceArray.
                if (Pattern.matches(StringDecoder._se_v1("").intern(), asset)) {
                    String gsInfo = AssetReader.readAssetAsString(asset, context);
                    if (parseAssetConfig(gsInfo) == 0) {
                        result = 0;
                        Logger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (IOException e) {
            // Only the listing throws IOException here, so services from files parsed before the
            // failure are kept.
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            result = -1;
        }
        return result;
    }

    /**
     * The steps run as country groups (extended mode only), then application, then services. The
     * first nonzero result stops parsing and is returned.
     */
    private int parseConfigFile(String gsInfo) {
        if (TextUtils.isEmpty(gsInfo)) {
            return -1;
        }
        if (extendedMode) {
            int result = parseCountryGroups(gsInfo);
            if (result != 0) {
                return result;
            }
        }
        int result = parseApplication(gsInfo);
        if (result != 0) {
            return result;
        }
        return parseServices(gsInfo);
    }

    private int parseAssetConfig(String gsInfo) {
        if (TextUtils.isEmpty(gsInfo)) {
            return -1;
        }
        // A group list is taken from an asset file only while no non-empty one is held. The first
        // asset that supplies groups therefore sets them for the remaining files.
        if (extendedMode && (countryGroups == null || countryGroups.isEmpty())) {
            int result = parseCountryGroupList(gsInfo);
            if (result != 0) {
                return result;
            }
        }
        return parseServiceList(gsInfo);
    }

    /**
     * parse service config from config json
     *
     * @param gsInfo localconfig
     * @return 0 parse ok, otherwise failed
     */
    public abstract int parseServices(String gsInfo);

    /**
     * parse region info from localconfig
     * @param gsInfo localconfig
     * @return 0 parse ok, otherwise failed
     */
    public abstract int parseCountryGroups(String gsInfo);

    /**
     * load config from local Json
     *
     * @param jsonString localconfig
     * @return 0 parse ok, otherwise failed
     */
    public abstract int parseApplication(String jsonString);

    /**
     * @param servicesArray localconfig services array
     * @throws JSONException JSONEXception
     */
    public void parseServiceArray(JSONArray servicesArray) throws JSONException {
        // A null or empty array is a no-op and adds no services.
        if (servicesArray == null || servicesArray.length() == 0) {
            return;
        }
        for (int i = 0; i < servicesArray.length(); i++) {
            JSONObject tmp = servicesArray.getJSONObject(i);
            ServiceConfig serviceConfig =
                new ServiceConfig();
            // A missing name key throws JSONException, which aborts the rest of the array.
            // Services added earlier in the loop stay registered.
            String serviceName = tmp.getString(StringDecoder._se_v1("").intern());
            serviceConfig.setName(serviceName);
            // One service one config
            if (serviceNames.contains(serviceName)) {
                continue;
            }
            serviceNames.add(serviceName);
            // Outside extended mode only the name is recorded. No RouteConfig entry is made, so
            // getServiceUrls finds no config for the service.
            if (!extendedMode) {
                continue;
            }
            serviceConfig.setRouteBy(tmp.getString(StringDecoder._se_v1("").intern()));
            // Parse service entries
            JSONArray entries = tmp.getJSONArray(StringDecoder._se_v1("").intern());
            String tag = StringDecoder._se_v1("").intern();
            for (int j = 0; j < entries.length(); j++) {
                JSONObject entryTmp = (JSONObject) entries.get(j);
                ServiceEndpoint endpoint =
                    new ServiceEndpoint();
                // Parse entry data
                String cid;
                String cidKey = StringDecoder._se_v1("").intern();
                String cidKey2 = StringDecoder._se_v1("").intern();
                // Two alternative keys are accepted for the group id, with the first taking
                // precedence. If neither is present, a fixed default id is used and logged.
                if (entryTmp.has(cidKey)) {
                    cid = entryTmp.getString(cidKey);
                } else if (entryTmp.has(cidKey2)) {
                    cid = entryTmp.getString(cidKey2);
                } else {
                    Logger.v(tag, StringDecoder._se_v1("").intern());
                    cid = StringDecoder._se_v1("").intern();
                }
                endpoint.setGroupId(cid);
                // Parse entry url data
                JSONObject hosts = entryTmp.getJSONObject(StringDecoder._se_v1("").intern());
                HashMap<String, String> hostMap = new HashMap<String, String>(16);
                Iterator<String> iter = hosts.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    hostMap.put(key, hosts.getString(key));
                }
                endpoint.setUrls(hostMap);
                // Endpoints are stored under their group id, which is how getServiceUrls finds
                // them from the cid it derives.
                serviceConfig.addEndpoint(endpoint.getGroupId(), endpoint);
            }

            List<CountryGroup> groups = null;
            String groupsKey = StringDecoder._se_v1("").intern();
            String groupsKey2 = StringDecoder._se_v1("").intern();
            // When neither groups key is present, groups stays null, and getServiceUrls then falls
            // back to the shared countryGroupIds.
            if (tmp.has(groupsKey)) {
                groups = parseCountryGroupArray(tmp.getJSONArray(groupsKey));
            } else if (tmp.has(groupsKey2)) {
                groups = parseCountryGroupArray(tmp.getJSONArray(groupsKey2));
            } else {
                Logger.i(tag, StringDecoder._se_v1("").intern());
            }
            serviceConfig.setCountryGroups(groups);
            // The route config is created lazily on the first service parsed in extended mode.
            if (routeConfig == null) {
                routeConfig = new RouteConfig();
            }
            routeConfig.addService(serviceName, serviceConfig);
        }
    }

    /**
     * Parse the country groups json array
     *
     * @param groupsArray json array in config file
     * @return country group object list
     */
    public List<CountryGroup> parseCountryGroupArray(JSONArray groupsArray) {
        String countryKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // Null or empty input yields an empty list, never null.
        if (groupsArray == null || groupsArray.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryGroup> cgList = new ArrayList<>(16);
            for (int i = 0; i < groupsArray.length(); i++) {
                JSONObject tmp = groupsArray.getJSONObject(i);
                CountryGroup cg =
                    new CountryGroup();
                // The id, name and description keys are required. A missing one throws, is caught
                // below, and the method returns an empty list for the whole array.
                cg.setId(tmp.getString(StringDecoder._se_v1("").intern()));
                cg.setName(tmp.getString(StringDecoder._se_v1("").intern()));
                cg.setDescription(tmp.getString(StringDecoder._se_v1("").intern()));
                JSONArray countries = null;
                String countryKey2 = StringDecoder._se_v1("").intern();
                // Like the service entries, two alternative keys are tried for the country array.
                // Having neither is only logged and is then handled by the empty check below.
                if (tmp.has(countryKey)) {
                    countries = tmp.getJSONArray(countryKey);
                } else if (tmp.has(countryKey2)) {
                    countries = tmp.getJSONArray(countryKey2);
                } else {
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                Set<String> countrySet = new HashSet<>(16);
                // A group with no countries makes the method return an empty list, which discards
                // every group parsed before it.
                if (countries == null || countries.length() == 0) {
                    return new ArrayList<>();
                }
                for (int j = 0; j < countries.length(); j++) {
                    countrySet.add((String) countries.get(j));
                }
                cg.setCountries(countrySet);
                cgList.add(cg);
            }
            return cgList;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return new ArrayList<>();
        }
    }

    public int parseServiceList(String gsInfo) {
        try {
            // A missing services key throws and returns -1. Services that parseServiceArray
            // registered before a failure inside the array are not rolled back.
            JSONObject cfgJson = new JSONObject(gsInfo);
            parseServiceArray(cfgJson.getJSONArray(StringDecoder._se_v1("").intern()));
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), e);
            return -1;
        }
    }

    public int parseCountryGroupList(String gsInfo) {
        String groupKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // Initialize the country groups
        countryGroups = new ArrayList<>(16);
        int result = -1;
        try {
            JSONObject cfgJson = new JSONObject(gsInfo);
            JSONArray groupsArray = null;
            String groupKey2 = StringDecoder._se_v1("").intern();
            if (cfgJson.has(groupKey)) {
                groupsArray = cfgJson.getJSONArray(groupKey);
            } else if (cfgJson.has(groupKey2)) {
                groupsArray = cfgJson.getJSONArray(groupKey2);
            } else {
                // When neither key exists, result stays -1, and parseAssetConfig then skips that
                // file's service list too.
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (groupsArray != null) {
                // An empty list from parseCountryGroupArray, including one caused by its own
                // caught error, still counts as success here.
                countryGroups.addAll(parseCountryGroupArray(groupsArray));
                result = 0;
            }
        } catch (JSONException e) {
            Logger.w(tag,
                StringDecoder._se_v1("").intern(), e);
            result = -1;
        }
        return result;
    }
}
