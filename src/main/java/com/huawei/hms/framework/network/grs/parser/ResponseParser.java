/*
 * Parses local GRS JSON config into the fields LocalConfigManager holds: routeConfig from the
 * application section, countryGroups from the country-group section, and services through the
 * inherited parseServiceList. The constructor sets extendedMode, picks the app config name from
 * GrsApp (or a default name when that is empty), and calls load. Only a result of 0 from load
 * marks the instance as loaded. Each parse method returns 0 on success and -1 on failure, and logs
 * a warning when the JSON throws.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.b.LocalConfigManager;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.RouteConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser extends LocalConfigManager {
    public ResponseParser(Context context, boolean useInternalCt) {
        extendedMode = useInternalCt;

        String appConfigName = GrsApp.getInstance().getAppConfigName();
        Logger.i(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + appConfigName);
        // load returns 0 on success; any other code leaves loaded unchanged.
        if (0
                == load(
                        TextUtils.isEmpty(appConfigName) ? H7520b0b0._se_v1("").intern() : appConfigName, context, true)) {
            loaded = true;
        }
    }

    @Override
    public int parseApplication(String jsonString) {
        final String servicesKey = H7520b0b0._se_v1("").intern();

        // This is replaced before parsing, so a failed parse leaves a fresh RouteConfig rather
        // than the previous one.
        routeConfig = new RouteConfig();

        JSONObject servicesConfigJson;
        try {
            servicesConfigJson = new JSONObject(jsonString);
        } catch (JSONException e) {
            Logger.w(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), e);
            return -1;
        }

        JSONObject configEntry;
        try {
            // Only the first element is used. A missing key or an empty array throws
            // JSONException, which gives -1.
            configEntry = servicesConfigJson.getJSONArray(H7520b0b0._se_v1("").intern()).getJSONObject(0);
        } catch (JSONException e) {
            Logger.w(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), e);
            return -1;
        }

        String name;
        try {
            name = configEntry.getString(H7520b0b0._se_v1("").intern());
            routeConfig.setName(name);
        } catch (JSONException e) {
            Logger.w(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), e);
            return -1;
        }

        try {
            // A missing array throws and an empty one returns -1. Its contents are only checked
            // for presence and are not read.
            JSONArray requiredArray = configEntry.getJSONArray(H7520b0b0._se_v1("").intern());
            if (requiredArray == null || requiredArray.length() == 0) {
                return -1;
            }
            // The services array is optional; when it is absent, parsing still succeeds with only
            // the name set.
            if (configEntry.has(servicesKey)) {
                JSONArray servicesArray = configEntry.getJSONArray(servicesKey);
                parseServiceArray(servicesArray);
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern(), e);
            return -1;
        }
    }

    @Override
    public int parseCountryGroups(String jsonString) {
        final String countryArrayKey = H7520b0b0._se_v1("").intern();
        final String regionArrayKey = H7520b0b0._se_v1("").intern();
        final String tag = H7520b0b0._se_v1("").intern();
        Set<String> tmpCountries;
        // The list is rebuilt on every call. If parsing fails partway through, the groups already
        // added stay in it.
        countryGroups = new ArrayList(16);

        try {
            JSONObject regionObject = new JSONObject(jsonString);
            // The primary key is tried first, then the alternative one.
            final String fallbackRegionKey = H7520b0b0._se_v1("").intern();
            // Example: JSON with only the fallback key uses that array. With neither key, the
            // method logs an error and returns -1. An empty array returns 0 with no groups.
            JSONArray regions;
            if (regionObject.has(regionArrayKey)) {
                regions = regionObject.getJSONArray(regionArrayKey);
            } else if (regionObject.has(fallbackRegionKey)) {
                regions = regionObject.getJSONArray(fallbackRegionKey);
            } else {
                Logger.e(tag, H7520b0b0._se_v1("").intern());
                regions = null;
            }
            if (regions == null) {
                return -1;
            }
            if (regions.length() == 0) {
                return 0;
            }
            for (int i = 0; i < regions.length(); ++i) {

                JSONObject object = regions.getJSONObject(i);

                CountryGroup countryGroup = new CountryGroup();

                // id, name and description are all required. If any one is missing, getString
                // throws and the whole parse returns -1.
                countryGroup.setId(object.getString(H7520b0b0._se_v1("").intern()));
                countryGroup.setName(object.getString(H7520b0b0._se_v1("").intern()));
                countryGroup.setDescription(object.getString(H7520b0b0._se_v1("").intern()));

                final String fallbackCountryKey = H7520b0b0._se_v1("").intern();
                JSONArray countries;
                if (object.has(countryArrayKey)) {
                    countries = object.getJSONArray(countryArrayKey);
                } else if (object.has(fallbackCountryKey)) {
                    countries = object.getJSONArray(fallbackCountryKey);
                } else {
                    Logger.w(tag, H7520b0b0._se_v1("").intern());
                    countries = null;
                }
                tmpCountries = new HashSet(16);

                // A group with no countries fails the entire parse, not just that group, and
                // leaves the earlier groups in the list.
                if (countries == null || countries.length() == 0) {
                    return -1;
                }
                for (int k = 0; k < countries.length(); ++k) {
                    // A non-string element raises ClassCastException, which the JSONException
                    // catch below does not handle. Duplicate codes collapse in the HashSet.
                    tmpCountries.add((String)countries.get(k));
                }
                countryGroup.setCountries(tmpCountries);
                countryGroups.add(countryGroup);
            }

            return 0;
        } catch (JSONException e) {
            Logger.w(tag, H7520b0b0._se_v1("").intern(), e);
        }
        return -1;
    }

    @Override
    public int parseServices(String jsonString) {
        // Passes the whole string to the inherited parseServiceList and returns its result code
        // unchanged.
        return parseServiceList(jsonString);
    }
}
