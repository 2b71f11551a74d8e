/*
 * Turns a list of country-source keys into one country code. resolveCountry rejects an empty list,
 * maps either of two special values straight to a fixed group, and otherwise hands the list to
 * pickCountry. pickCountry walks the keys in input order and skips any key not in
 * countrySourceKeys. It returns the first usable value from GrsBaseInfo's service, registration or
 * issue country, or from a GeoIpCountryQuery. The order of keys in the input therefore sets the
 * priority between these sources.
 */
package com.huawei.hms.framework.network.grs.parser;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.GeoIpCountryQuery;
import com.huawei.hms.framework.network.grs.local.GrsCallback;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    /**
     * The set of accepted source keys, filled by FixedStringSet. It is wrapped read-only, so the
     * allowed keys are fixed once the class loads.
     */
    public static final Set<String> countrySourceKeys = Collections.unmodifiableSet(new FixedStringSet(16));

    private static final String logTag = "";

    /**
     * Returns null for a null or empty list and a fixed group for either special value. For any
     * other list it returns pickCountry's result, which is "" when no key yields a country.
     */
    public static String resolveCountry(Context context, GrsCallback grsCallback, String domains,
        GrsBaseInfo grsBaseInfo, boolean executeCallbackMethod) {

        String countryGroup;
        if (TextUtils.isEmpty(domains)) {
            Logger.w(logTag, H7520b0b0._se_v1("").intern());
            return null;
        } else if (H7520b0b0._se_v1("").intern().equals(domains)
            || H7520b0b0._se_v1("").intern().equals(domains)) {
            Logger.v(logTag, H7520b0b0._se_v1("").intern());
            countryGroup = H7520b0b0._se_v1("").intern();
        } else {
            countryGroup = pickCountry(context, grsCallback, domains, grsBaseInfo, executeCallbackMethod);
        }
        return countryGroup;
    }

    // Returns the country chosen by the first usable key in the list, or "" if none applies.
    private static String pickCountry(Context context, GrsCallback grsCallback, String domains,
        GrsBaseInfo grsBaseInfo, boolean executeCallbackMethod) {
        String serCountry = grsBaseInfo.getSerCountry();
        String regCountry = grsBaseInfo.getRegCountry();
        String issueCountryIso = grsBaseInfo.getIssueCountry();
        // Each key is trimmed before matching, so spaces around it are ignored. An unknown key is
        // skipped rather than ending the loop.
        for (String country : domains.split(H7520b0b0._se_v1("").intern())) {
            if (countrySourceKeys.contains(country.trim())) {
                boolean serviceKey = H7520b0b0._se_v1("").intern().equals(country.trim());
                // A stored country equal to this value is treated like an empty one, so the loop
                // moves on to the next key instead of returning it.
                String excludedCountry = H7520b0b0._se_v1("").intern();
                if (serviceKey
                    && !TextUtils.isEmpty(serCountry)
                    && !excludedCountry.equals(serCountry)) {
                    Logger.i(logTag, H7520b0b0._se_v1("").intern() + serCountry);
                    return serCountry;
                }
                if (H7520b0b0._se_v1("").intern().equals(country.trim())
                    && !TextUtils.isEmpty(regCountry)
                    && !excludedCountry.equals(regCountry)) {
                    Logger.i(logTag, H7520b0b0._se_v1("").intern() + regCountry);
                    return regCountry;
                }
                if (H7520b0b0._se_v1("").intern().equals(country.trim())
                    && !TextUtils.isEmpty(issueCountryIso)
                    && !excludedCountry.equals(issueCountryIso)) {
                    Logger.i(logTag, H7520b0b0._se_v1("").intern() + issueCountryIso);
                    return issueCountryIso;
                }
                // This key runs a GeoIpCountryQuery and returns its result as is, with no empty or
                // excluded check, so a match here always ends the search.
                if (H7520b0b0._se_v1("").intern().equals(country.trim())) {
                    GeoIpCountryQuery geoIpQuery = new GeoIpCountryQuery(context, grsCallback, grsBaseInfo);
                    serCountry = geoIpQuery.query(executeCallbackMethod);
                    Logger.i(logTag, H7520b0b0._se_v1("").intern() + serCountry);
                    return serCountry;
                }
            }
        }
        return "";
    }
}
