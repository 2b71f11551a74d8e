package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request: url, method, optional body and headers, a tag for the log and an optional body cipher. */
public final class Request {

    private final String url;
    public final String method;
    public final RequestBody body;
    public final Map<String, String> headers;
    public final String tag;
    public final Interceptor cryptInterceptor;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        headers = builder.headers;
        tag = builder.tag;
        cryptInterceptor = builder.cryptInterceptor;
    }

    public String url() {
        return url;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private String tag;
        private Interceptor cryptInterceptor;

        public Builder() {
        }

        public Builder(Request request) {
            url = request.url;
            method = request.method;
            body = request.body;
            headers.putAll(request.headers);
            tag = request.tag;
            cryptInterceptor = request.cryptInterceptor;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
