/*
 * Merges two JSON objects, each holding a string array under the same key, into one object holding
 * the union of their strings. Identical inputs come back unchanged, and a side that is empty is
 * skipped.
 */
package com.huawei.hms.framework.network.grs.cache;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayMerger {

    public static String merge(String dbString, String xmlString) throws JSONException {
        // Equal strings skip parsing; dbString must be non-null because equals is called on it.
        if (dbString.equals(xmlString)) {
            return dbString;
        }
        return mergeJsonArrays(dbString, xmlString);
    }

    private static String mergeJsonArrays(String json1, String json2) throws JSONException {
        // The set drops duplicates but keeps no order, so merging ["a","b"] with ["b","c"] yields
        // a, b and c in any order.
        Set<String> mergedSet = new HashSet<>();
        JSONArray jsonArray;
        String key = StringDecoder.decode("").intern();

        // Process json string1
        if (!TextUtils.isEmpty(json1)) {
            JSONObject jsonObject1 = new JSONObject(json1);
            // getJSONArray throws JSONException when the key is absent or not an array, and that
            // reaches the caller.
            jsonArray = jsonObject1.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                mergedSet.add(jsonArray.getString(i));
            }
        }

        // Process json string2
        if (!TextUtils.isEmpty(json2)) {
            JSONObject jsonObject2 = new JSONObject(json2);
            jsonArray = jsonObject2.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                mergedSet.add(jsonArray.getString(i));
            }
        }

        if (mergedSet.isEmpty()) {
            // Both sides empty, or both arrays empty, give an empty string rather than an object
            // with an empty array.
            return "";
        }

        JSONObject merged = new JSONObject();
        jsonArray = new JSONArray();
        for (String item : mergedSet) {
            jsonArray.put(item);
        }
        merged.put(key, jsonArray);
        return merged.toString();
    }
}
