package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** What a module tells the core about itself when it asks for its ext stubs. */
public final class SdkInfo {

    private final String moduleName;
    private final String appid;
    private final String version;
    private final String cid;
    private final String psUrl;
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        appid = builder.appid;
        version = builder.version;
        cid = builder.cid;
        psUrl = builder.psUrl;
        stubs = new LinkedHashMap<>(builder.stubs);
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getAppid() {
        return appid;
    }

    public String getVersion() {
        return version;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    public static final class Builder {
        private String moduleName;
        private String appid;
        private String version;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        public Builder addStub(String name, boolean enabled) {
            stubs.put(name, enabled);
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
