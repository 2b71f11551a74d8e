/*
 * Collects the four identifiers of an event through a fluent Builder and turns them into request
 * parameters with toQueryString. The constructor copies the builder values once, so later changes
 * to the builder do not reach an instance that is already built.
 */
package com.meizu.cloud.pushsdk.handler.payload;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.params.RequestParams;

public class EventParams {

    private String appId;
    private String regId;
    private String ruleId;
    private String sdkVersion;

    /**
     * Leaves all four fields null, unlike instances made through the Builder.
     */
    public EventParams() {

    }

    /**
     * Null or empty builder values become the empty string, so for built instances every getter
     * returns a non-null value and toQueryString never puts null into the parameters.
     */
    public EventParams(EventParams.Builder builder) {
        this.appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
        this.regId = !TextUtils.isEmpty(builder.regId) ? builder.regId : "";
        this.ruleId = !TextUtils.isEmpty(builder.ruleId) ? builder.ruleId : "";
        this.sdkVersion = !TextUtils.isEmpty(builder.sdkVersion) ? builder.sdkVersion : "";
    }


    public static EventParams.Builder newBuilder() {
        return new EventParams.Builder();
    }

    public static class Builder {

        private String appId;
        private String regId;
        private String ruleId;
        private String sdkVersion;

        public EventParams.Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public EventParams.Builder setRegId(String regId) {
            this.regId = regId;
            return this;
        }

        public EventParams.Builder setRuleId(String ruleId) {
            this.ruleId = ruleId;
            return this;
        }

        public EventParams.Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }

    /**
     * Adds appId, regId, ruleId and sdkVersion to a fresh RequestParams in that order, each under
     * its decoded key, and returns its string form; each call builds the parameters anew.
     */
    public String toQueryString() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(StringDecoder._se_v1("").intern(), this.appId);
        requestParams.put(StringDecoder._se_v1("").intern(), this.regId);
        requestParams.put(StringDecoder._se_v1("").intern(), this.ruleId);
        requestParams.put(StringDecoder._se_v1("").intern(), this.sdkVersion);
        return requestParams.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getRegId() {
        return regId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

}
