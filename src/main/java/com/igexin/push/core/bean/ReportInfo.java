/*
 * Builds a report of app and device identity as a JSON string. The constructor reads the global
 * PushConfig, the platform release and the clock at creation time. The private toJson later
 * combines those instance fields with live lookups of device maker and model, component name, push
 * state and notification permission into an inner object. That object is then wrapped in an outer
 * envelope. PushConfig values changed after construction reach the output only where toJson reads
 * PushConfig itself.
 */
package com.igexin.push.core.bean;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.CheckUtil;
import com.igexin.push.check.DeviceInfo;
import com.igexin.push.check.PushCheck;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushConstants;
import com.igexin.push.core.PushStateHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportInfo {

    /**
     * userId is the only string field the constructor leaves unset, so it stays null unless
     * assigned, and toJson then writes an empty string for it.
     */
    public String appId;
    public String appName;
    public String sdkBuild;
    public String sessionKey;
    public String clientId;
    public String appToken;
    public String deviceToken;
    public String manufacturer;
    public String baseUrl;
    public String networkType;

    public String model;
    public String osVersion;
    public String extraInfo;
    public String userId;
    public long timestamp;

    public ReportInfo() {
        baseUrl = StringDecoder._se_v1("").intern();
        // The path suffix is joined with a decoded separator only when it is non-null; otherwise
        // baseUrl keeps its decoded default.
        if (PushConfig.pathSuffix != null) {
            baseUrl += StringDecoder._se_v1("").intern() + PushConfig.pathSuffix;
        }
        sessionKey = StringDecoder._se_v1("").intern();
        appId = PushConfig.appId;
        appToken = PushConfig.appToken;
        clientId = PushConfig.clientId;
        appName = PushConfig.appName;
        model = StringDecoder._se_v1("").intern();
        // osVersion puts a decoded prefix before the platform release string.
        osVersion = StringDecoder._se_v1("").intern() + Build.VERSION.RELEASE;
        networkType = StringDecoder._se_v1("").intern();
        sdkBuild = PushConfig.sdkBuild;
        timestamp = System.currentTimeMillis();
        manufacturer = PushConfig.manufacturer;
        deviceToken = PushConfig.deviceToken;
        extraInfo = PushConfig.extraInfo;
    }

    /**
     * Each nullable field is written as an empty string instead of null, because JSONObject.put
     * with a null value removes the key; this keeps every key present in the inner object.
     */
    private static String toJson(ReportInfo reportInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        String s = reportInfo.appName == null ? "" : reportInfo.appName;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.appId == null ? "" : reportInfo.appId;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.appToken == null ? "" : reportInfo.appToken;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.clientId == null ? "" : reportInfo.clientId;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.sessionKey == null ? "" : reportInfo.sessionKey;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.baseUrl == null ? "" : reportInfo.baseUrl;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        jsonObject.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        s = reportInfo.networkType == null ? "" : reportInfo.networkType;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = StringDecoder._se_v1("").intern() + (reportInfo.sdkBuild == null ? "" : reportInfo.sdkBuild);
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.manufacturer == null ? "" : reportInfo.manufacturer;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.deviceToken == null ? "" : reportInfo.deviceToken;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.osVersion == null ? "" : reportInfo.osVersion;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        s = reportInfo.userId == null ? "" : reportInfo.userId;
        jsonObject.put(StringDecoder._se_v1("").intern(), s);
        // These two values come from DeviceInfo at serialization time, not from the manufacturer
        // and model fields captured by the constructor.
        jsonObject.put(StringDecoder._se_v1("").intern(), DeviceInfo.getManufacturer());
        jsonObject.put(StringDecoder._se_v1("").intern(), DeviceInfo.getModel());
        jsonObject.put(StringDecoder._se_v1("").intern(), TextUtils.isEmpty(reportInfo.extraInfo) ? "" : reportInfo.extraInfo);
        String s1 = PushConfig.fallbackId;
        if (s1 == null) {
            s1 = "";
        }
        jsonObject.put(StringDecoder._se_v1("").intern(), s1);
        // The component name is added only when it differs from the default name, so the key is
        // absent in the default case.
        s1 = PushStateHelper.ComponentResolver.getInstance().resolve(PushConfig.appContext).getName();
        if (!PushConstants.defaultComponentName.equals(s1)) {
            jsonObject.put(StringDecoder._se_v1("").intern(), s1);
        }
        // The returned instance is discarded; getPushState is then called statically on the helper
        // class.
        PushStateHelper.ComponentResolver.getInstance();
        s1 = PushStateHelper.getPushState(PushConfig.appContext);
        jsonObject.put(StringDecoder._se_v1("").intern(), s1);
        // The notification check is stored as the integer 1 or 0 rather than as a boolean.
        jsonObject.put(StringDecoder._se_v1("").intern(), PushCheck.checkNotificationState(PushConfig.appContext) ? 1 : 0);
        // configKey passes through CheckUtil.valueOrDefault with an empty fallback, and then every
        // match of a decoded regular expression is removed from it by replaceAll.
        jsonObject.put(StringDecoder._se_v1("").intern(), CheckUtil.valueOrDefault(PushConfig.configKey, "").replaceAll(StringDecoder._se_v1("").intern(), ""));
        // The envelope holds a fixed decoded value, the constructor's timestamp as a decimal
        // string (42 becomes "42"), and the inner object under the empty key.
        JSONObject envelope = new JSONObject();
        envelope.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        envelope.put(StringDecoder._se_v1("").intern(), String.valueOf(reportInfo.timestamp));
        envelope.put("", jsonObject);
        return envelope.toString();
    }
}
