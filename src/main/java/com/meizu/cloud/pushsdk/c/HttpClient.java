package com.meizu.cloud.pushsdk.c;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.c.a.NetworkResponse;
import com.meizu.cloud.pushsdk.network.error.ErrorInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's HTTP client: GET with a query, POST of a form, or a multipart POST with one file.
 * The push server's address comes from the setting {@link #SERVER_SETTING} (a system property)
 * when it is set: the host of each request is replaced by it.
 */
public class HttpClient {
    public static final String SERVER_SETTING = "meizu.push.server";
    private static final String TAG = "HttpClient";
    private static volatile String server = "";

    /** Reads the server setting. */
    public static void readServerSetting() {
        server = System.getProperty(SERVER_SETTING, "");
    }

    public static Builder get(String url) {
        return new Builder("GET", url, false);
    }

    public static Builder post(String url) {
        return new Builder("POST", url, false);
    }

    public static Builder postMultipart(String url) {
        return new Builder("POST", url, true);
    }

    static String resolve(String url) {
        String base = System.getProperty(SERVER_SETTING, server);
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        String path = url == null ? "" : url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        return base + path;
    }

    public static class Builder {
        private final String method;
        private final String url;
        private final boolean multipart;
        private final Map<String, String> params = new LinkedHashMap<String, String>();
        private String fileField;
        private File file;

        Builder(String method, String url, boolean multipart) {
            this.method = method;
            this.url = url;
            this.multipart = multipart;
        }

        public Builder params(Map<String, String> values) {
            if (values != null) {
                params.putAll(values);
            }
            return this;
        }

        public Builder file(String name, File file) {
            this.fileField = name;
            this.file = file;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }

    public static class Request {
        private final Builder builder;

        Request(Builder builder) {
            this.builder = builder;
        }

        private static String form(Map<String, String> params) throws Exception {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return query.toString();
        }

        private void writeMultipart(HttpURLConnection connection) throws Exception {
            String boundary = "----push" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            for (Map.Entry<String, String> entry : builder.params.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            if (builder.file != null) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + builder.fileField
                        + "\"; filename=\"" + builder.file.getName()
                        + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(builder.file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.close();
        }

        public NetworkResponse<String> execute() {
            HttpURLConnection connection = null;
            try {
                String target = resolve(builder.url);
                String query = form(builder.params);
                boolean get = "GET".equals(builder.method);
                if (get && query.length() > 0) {
                    target = target + (target.contains("?") ? "&" : "?") + query;
                }
                connection = (HttpURLConnection) new URL(target).openConnection();
                connection.setRequestMethod(builder.method);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (!get) {
                    connection.setDoOutput(true);
                    if (builder.multipart) {
                        writeMultipart(connection);
                    } else {
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                }
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                }
                String text = body.toString("UTF-8");
                if (code >= 200 && code < 300) {
                    return new NetworkResponse<String>(text, null);
                }
                return new NetworkResponse<String>(null, new ErrorInfo(code, connection.getResponseMessage(), text));
            } catch (Exception e) {
                DebugLogger.e(TAG, "request " + builder.url + " failed: " + e);
                return new NetworkResponse<String>(null, new ErrorInfo(-1, String.valueOf(e.getMessage()), null));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
