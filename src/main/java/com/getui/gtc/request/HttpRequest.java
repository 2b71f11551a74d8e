package com.getui.gtc.request;

/** A control request to the server: where, for which module and client, and who hears the answer. */
public final class HttpRequest {

    public final String url;
    public final String module;
    public final String cid;
    public final String version;
    public final String appId;
    public final Callback callback;

    private HttpRequest(Builder builder) {
        url = builder.url;
        module = builder.module;
        cid = builder.cid;
        version = builder.version;
        appId = builder.appId;
        callback = builder.callback != null ? builder.callback : new Callback() {
        };
    }

    public static final class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private Callback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder module(String module) {
            this.module = module;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /** Fills what was left out with empty values. */
        public Builder withDefaults() {
            url = url == null ? "" : url;
            module = module == null ? "" : module;
            cid = cid == null ? "" : cid;
            version = version == null ? "" : version;
            appId = appId == null ? "" : appId;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
