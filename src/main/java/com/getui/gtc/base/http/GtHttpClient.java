package com.getui.gtc.base.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The SDK's HTTP client over HttpURLConnection, with a chain of interceptors. */
public final class GtHttpClient {

    final List<Interceptor> interceptors;
    final Interceptor network = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return send(chain.request());
        }
    };

    private GtHttpClient(Builder builder) {
        interceptors = new ArrayList<>(builder.interceptors);
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    /** Sends the request; a status of 400 or more is an IOException. */
    static Response send(Request request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
        try {
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String method = request.method != null && !request.method.isEmpty() ? request.method
                    : (request.body != null ? "POST" : "GET");
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.body != null) {
                conn.setDoOutput(true);
                if (request.body.contentType != null) {
                    conn.setRequestProperty("Content-Type", request.body.contentType.toString());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.body.content);
                }
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + request.url());
            }
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
            }
            return new Response(request, code, headers, buffer.toByteArray());
        } finally {
            conn.disconnect();
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
