/*
 * Parses JSON configuration text into the route model held by LocalConfigManager. parseApplication
 * builds a fresh RouteConfig with a name and version, parseCountryGroups fills the shared
 * countryGroups list, and parseServices adds one ServiceConfig per entry key to routeConfig. Group
 * parsing appears twice: parseCountryGroups stores groups in the field, while
 * parseCountryGroupObject returns them for use inside one service entry. Each parse method returns
 * 0 on success or -1 on failure, logging any JSONException it catches. parseServices depends on
 * the shared serviceNames set and on routeConfig, and creates routeConfig if it is still null.
 */
package com.huawei.hms.framework.network.grs.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.RouteConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceConfig;
import com.huawei.hms.framework.network.grs.local.model.ServiceEndpoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GRS配置JSON解析
 */
public class KeyedLocalConfig extends LocalConfigManager {

    /**
     * 构造方法，加载默认配置，加载成功时置位标志
     *
     * @param extendedMode 为true时解析各条目的详细配置
     */
    public KeyedLocalConfig(Context context, boolean extendedMode) {
        // Assigned before load runs, so the flag is already set for any parsing that load
        // performs.
        this.extendedMode = extendedMode;
        int errCode = load(StringDecoder._se_v1("").intern(), context, false);
        // A nonzero code leaves loaded untouched; this constructor only ever sets it, never clears
        // it.
        if (errCode == 0) {
            this.loaded = true;
        }
    }

    /**
     * 解析配置JSON，成功时填充配置模型
     *
     * @param json 待解析的JSON字符串
     * @return 错误码，0表示成功，-1表示解析错误或列表为空
     */
    @Override
    public int parseApplication(String json) {
        // The model is replaced before any parsing, so after a failure below routeConfig is an
        // empty RouteConfig, not the earlier one.
        routeConfig = new RouteConfig();
        JSONObject root;
        try {
            root = new JSONObject(json);
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        // Each read has its own try block so that each missing key gets its own log entry before
        // returning -1.
        JSONObject configObject;
        try {
            configObject = root.getJSONObject(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        String textValue;
        try {
            textValue = configObject.getString(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        long numberValue;
        try {
            numberValue = configObject.getLong(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        JSONArray entries;
        try {
            entries = configObject.getJSONArray(StringDecoder._se_v1("").intern());
        } catch (JSONException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        // Name and version are applied only after all five reads succeed, so a failed parse never
        // leaves a half-filled model.
        routeConfig.setName(textValue);
        routeConfig.setVersion(numberValue);

        // The entries array is read only to test it: a missing key has already returned -1, and an
        // empty array also yields -1.
        return entries == null || entries.length() == 0 ? -1 : 0;
    }

    /**
     * 解析分组对象，每个键对应一个分组
     *
     * @param array 未使用
     * @param groupsObject 分组数据
     * @return 分组列表，解析失败或某分组缺少列表时返回空列表
     */
    public List<CountryGroup> parseCountryGroupObject(JSONArray array, JSONObject groupsObject) {
        String primaryListKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        // A null or empty object returns an empty list without logging.
        if (groupsObject == null || groupsObject.length() == 0) {
            return new ArrayList<>();
        }
        try {
            List<CountryGroup> groups = new ArrayList<>(16);
            Iterator<String> groupKeys = groupsObject.keys();
            while (groupKeys.hasNext()) {
                String groupKey = groupKeys.next();
                CountryGroup group =
                        new CountryGroup();
                group.setId(groupKey);

                // getJSONObject and getString throw JSONException on a missing or mistyped key,
                // and the catch below turns that into an empty list.
                JSONObject groupObject = groupsObject.getJSONObject(groupKey);
                String firstFieldKey = StringDecoder._se_v1("").intern();
                group.setName(groupObject.getString(firstFieldKey));
                String secondFieldKey = StringDecoder._se_v1("").intern();
                group.setDescription(groupObject.getString(secondFieldKey));

                // 优先按主键读取列表，否则按备用键读取
                JSONArray values = null;
                // listKey starts as the fallback key and is replaced by primaryListKey only when
                // that key is present, so a group holding both keys is read from the primary one.
                String listKey = StringDecoder._se_v1("").intern();
                if(groupObject.has(primaryListKey)){
                    listKey = primaryListKey;
                    values = groupObject.getJSONArray(listKey);
                }else if(groupObject.has(listKey)){
                    values = groupObject.getJSONArray(listKey);
                }else{
                    Logger.w(tag, StringDecoder._se_v1("").intern());
                }
                Set<String> valueSet = new HashSet<>(16);
                // One group without a non-empty list discards every group parsed so far: with
                // three groups where the second has an empty array, the result is an empty list,
                // not one group.
                if(values == null || values.length() == 0){
                    return new ArrayList<>();
                }else{
                    for (int i = 0; i < values.length(); i++) {
                        // The HashSet drops duplicates, so ["a","a","b"] gives two values; a
                        // non-string element makes the cast throw ClassCastException, which this
                        // catch does not handle.
                        valueSet.add((String) values.get(i));
                    }
                    group.setCountries(valueSet);
                }
                groups.add(group);
            }
            return groups;
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
        }
        return new ArrayList<>();
    }

    /**
     * 描述：解析分组配置，结果存入分组列表
     *
     * @param json 待解析的JSON字符串
     * @return 错误码：0表示成功，-1表示解析错误或数据缺失
     */
    @Override
    public int parseCountryGroups(String json) {
        String primaryListKey = StringDecoder._se_v1("").intern();
        String groupsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            // The list is replaced at the start and filled as groups parse. If the first group
            // parses and the second fails, the field keeps the first group and -1 is returned.
            this.countryGroups = new ArrayList<>(16);
            JSONObject root = new JSONObject(json);
            String fallbackGroupsKey = StringDecoder._se_v1("").intern();
            JSONObject groupsObject = null;
            // groupsKey is overwritten with the fallback key only when the primary key is absent.
            if(root.has(groupsKey)){
                groupsObject = root.getJSONObject(groupsKey);
            }else if(root.has(fallbackGroupsKey)){
                groupsKey = fallbackGroupsKey;
                groupsObject = root.getJSONObject(groupsKey);
            }else{
                // When neither key exists, groupsObject stays null and the method returns -1 after
                // logging this error.
                Logger.e(tag, StringDecoder._se_v1("").intern());
            }
            if (groupsObject != null) {
                // An empty groups object counts as success with an empty list, unlike a missing
                // one.
                if(groupsObject.length() == 0){
                    return 0;
                }
                Iterator<String> groupKeys = groupsObject.keys();
                while (groupKeys.hasNext()) {
                    String groupKey = groupKeys.next();

                    CountryGroup group =
                            new CountryGroup();
                    group.setId(groupKey);

                    JSONObject groupObject = groupsObject.getJSONObject(groupKey);
                    String firstFieldKey = StringDecoder._se_v1("").intern();
                    group.setName(groupObject.getString(firstFieldKey));
                    String secondFieldKey = StringDecoder._se_v1("").intern();
                    group.setDescription(groupObject.getString(secondFieldKey));

                    // 优先按主键读取列表，否则按备用键读取
                    JSONArray values = null;
                    String listKey = StringDecoder._se_v1("").intern();
                    if(groupObject.has(primaryListKey)){
                        listKey = primaryListKey;
                        values = groupObject.getJSONArray(listKey);
                    }else if(groupObject.has(listKey)){
                        values = groupObject.getJSONArray(listKey);
                    }else{
                        Logger.w(tag, StringDecoder._se_v1("").intern());
                    }
                    Set<String> valueSet = new HashSet<>(16);
                    if(values == null || values.length() == 0){
                        // Unlike parseCountryGroupObject, this returns -1 and keeps any groups
                        // already added to countryGroups.
                        return -1;
                    }else{
                        for (int i = 0; i < values.length(); i++) {
                            valueSet.add((String) values.get(i));
                        }
                        group.setCountries(valueSet);
                    }
                    countryGroups.add(group);
                }
            }else{
                return -1;
            }
        } catch (JSONException e) {
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }

    /**
     * 描述：解析条目配置，结果存入配置模型
     *
     * @param json 待解析的JSON字符串
     * @return 错误码：0表示成功，-1表示解析错误
     */
    @Override
    public int parseServices(String json) {
        String primaryNameKey = StringDecoder._se_v1("").intern();
        String fallbackGroupsKey = StringDecoder._se_v1("").intern();
        String primaryGroupsKey = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            JSONObject root = new JSONObject(json);
            // A missing or non-object entries value throws and the method returns -1.
            JSONObject entriesObject = root.getJSONObject(StringDecoder._se_v1("").intern());
            Iterator<String> entryKeys = entriesObject.keys();
            while (entryKeys.hasNext()) {
                String entryName = entryKeys.next();
                // A ServiceConfig is built for every key, but it is stored only when the name is
                // new and extendedMode is true.
                ServiceConfig entry =
                        new ServiceConfig();
                entry.setName(entryName);

                // 每个条目只处理一次，且仅在扩展模式下解析详情
                if (!serviceNames.contains(entryName)) {
                    // The name is recorded even when extendedMode is false, so a later call in
                    // extended mode skips this entry and never parses its details.
                    serviceNames.add(entryName);

                    if (this.extendedMode) {
                        JSONObject entryObject = entriesObject.getJSONObject(entryName);
                        entry.setRouteBy(entryObject.getString(StringDecoder._se_v1("").intern()));
                        JSONArray items = entryObject.getJSONArray(StringDecoder._se_v1("").intern());
                        List<CountryGroup> groups = null;
                        for (int i = 0; i < items.length(); i++) {
                            // A non-object element makes this cast throw ClassCastException, which
                            // is outside the JSONException catch.
                            JSONObject item = (JSONObject) items.get(i);
                            ServiceEndpoint detail =
                                    new ServiceEndpoint();
                            String fallbackNameKey = StringDecoder._se_v1("").intern();
                            String itemName;
                            if (item.has(primaryNameKey)) {
                                itemName = item.getString(primaryNameKey);
                            } else if (item.has(fallbackNameKey)) {
                                itemName = item.getString(fallbackNameKey);
                            } else {
                                Logger.v(tag, StringDecoder._se_v1("").intern());
                                // When neither name key is present, a fixed default name is used
                                // and the case is logged at verbose level.
                                itemName = StringDecoder._se_v1("").intern();
                            }
                            detail.setGroupId(itemName);
                            // The map object is required; without it JSONException ends the whole
                            // parse with -1.
                            JSONObject mapObject = item.getJSONObject(StringDecoder._se_v1("").intern());
                            HashMap<String, String> valueMap = new HashMap<>(16);
                            for (Iterator<String> mapKeys = mapObject.keys(); mapKeys.hasNext(); ) {
                                String mapKey = mapKeys.next();
                                String value = mapObject.getString(mapKey);
                                valueMap.put(mapKey, value);
                            }
                            detail.setUrls(valueMap);
                            entry.addEndpoint(detail.getGroupId(), detail);
                        }
                        // 优先按主键读取分组，否则按备用键读取
                        if (entryObject.has(primaryGroupsKey)) {
                            JSONObject groupsObject = entryObject.getJSONObject(primaryGroupsKey);
                            // null is passed because parseCountryGroupObject never reads its first
                            // parameter.
                            groups = this.parseCountryGroupObject(null, groupsObject);
                        } else if (entryObject.has(fallbackGroupsKey)) {
                            JSONObject groupsObject = entryObject.getJSONObject(fallbackGroupsKey);
                            groups = this.parseCountryGroupObject(null, groupsObject);
                        } else {
                            Logger.v(tag, StringDecoder._se_v1("").intern());
                        }
                        // groups stays null when neither groups key exists. A groups object that
                        // is present but malformed yields an empty list, so null and empty tell
                        // these cases apart.
                        entry.setCountryGroups(groups);
                        // Created here if parseApplication has not run. Otherwise entries join the
                        // model that parseApplication built.
                        if (this.routeConfig == null) {
                            this.routeConfig = new RouteConfig();
                        }
                        this.routeConfig.addService(entryName, entry);
                    }
                }
            }
        } catch (JSONException e) {
            // On failure, entries added earlier stay in routeConfig and their names stay in
            // serviceNames, so a repeated call skips them.
            Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            return -1;
        }
        return 0;
    }
}
