/*
 * Sends HTTP requests through HttpURLConnection and returns each response body as a byte array.
 * GET-style calls go through createConnection, which turns a parameter map into a query string
 * (buildQuery), adds it to the URL (appendQuery) and opens the connection (openConnection).
 * POST-style calls write a body to the connection's output stream: raw bytes (postBytes), a
 * URL-encoded form (postForm) or a multipart body (uploadMultipart). Every request path finishes
 * in readResponse and disconnects in a finally block. Callers always replace the default timeouts
 * set by openConnection with their own values.
 */
package com.igexin.push.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

public class HttpHelper {

    /**
     * Delegates to the five-argument postForm with a fixed charset; an unsupported charset
     * surfaces as UnsupportedEncodingException.
     */
    private static byte[] postForm(String url, Map<String, String> params, int connectTimeout, int readTimeout) throws UnsupportedEncodingException {
        return postForm(url, params, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
    }

    /**
     * The finally block disconnects even when readResponse throws, and the exception is rethrown
     * unchanged to the caller.
     */
    private static byte[] get(String url, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        HttpURLConnection conn = createConnection(url, params, connectTimeout, readTimeout, charset);
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uses 10 second connect and read timeouts, which replace the 30 second defaults applied in
     * openConnection.
     */
    public static byte[] post(String url, byte[] data) {
        return postBytes(url, StringDecoder.decode("").intern(), data, 10000, 10000);
    }

    public static final String PUBLIC_EMPTY = "";

    public static final String PUBLIC_BLANK = "";

    private static final String EMPTY = "";

    private static final String METHOD_GET = "GET";

    /**
     * Milliseconds, applied by openConnection to both connect and read timeouts before callers
     * override them.
     */
    private static final int TIMEOUT = 30000;

    private static final String BLANK = "";

    /**
     * Decodes the stream in 256-char chunks with the given charset and closes it in finally, even
     * if decoding fails; an empty stream yields an empty string.
     */
    private static String readStream(InputStream in, String charset) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, charset));
            StringWriter writer = new StringWriter();
            char[] chars = new char[256];
            int count = 0;
            while ((count = reader.read(chars)) > 0) {
                writer.write(chars, 0, count);
            }

            return writer.toString();
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Returns the trimmed value of the first header parameter that starts with a fixed prefix; a
     * null or empty header, or no usable value, gives the fixed fallback.
     */
    private static String parseCharset(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            String[] params = contentType.split(StringDecoder.decode("").intern());
            for (String param : params) {
                param = param.trim();
                if (param.startsWith(StringDecoder.decode("").intern())) {
                    // The limit of 2 splits only at the first separator, so a value that contains
                    // the separator again is kept whole.
                    String[] pair = param.split(StringDecoder.decode("").intern(), 2);
                    if (pair.length == 2) {
                        String c = pair[1];
                        if (!TextUtils.isEmpty(c)) {
                            return c.trim();
                        }
                    }
                    // Only the first matching parameter is considered; if its value is missing or
                    // empty, the loop stops and the fallback is returned instead of scanning
                    // further.
                    break;
                }
            }
        }
        return StringDecoder.decode("").intern();
    }

    /**
     * Returns null for a null or empty map, which appendQuery treats as no query and postForm as
     * an empty body; SneakyThrows lets URLEncoder's checked exception escape undeclared.
     */
    @SneakyThrows
    private static String buildQuery(Map<String, String> params, String charset) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        // An empty charset is replaced by a fixed default before URLEncoder uses it.
        if (TextUtils.isEmpty(charset)) {
            charset = StringDecoder.decode("").intern();
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        // Puts the joining separator only between pairs, never before the first one.
        boolean hasParam = false;
        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty name or value are skipped; if all are skipped the result is an
            // empty string rather than null. For example, a->"x y" and b->"" give one pair for a,
            // with its value encoded to x+y, and b is dropped.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (hasParam) {
                    query.append(StringDecoder.decode("").intern());
                } else {
                    hasParam = true;
                }
                // Only the value is URL-encoded; the name is appended as given.
                query.append(name).append(StringDecoder.decode("").intern()).append(URLEncoder.encode(value, charset));
            }
        }
        return query.toString();
    }

    /**
     * Sets the method, enables input and output, applies the 30 second defaults and adds three
     * headers: a fixed one, the content type, and a value built from host and port.
     */
    @SneakyThrows
    private static HttpURLConnection openConnection(URL url, String method, String contentType) {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        conn.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        conn.setRequestProperty(StringDecoder.decode("").intern(), contentType);
        // getPort returns -1 when the URL names no port, and that -1 goes into the header value as
        // is.
        final String host = url.getHost() + StringDecoder.decode("").intern() + url.getPort();
        conn.setRequestProperty(StringDecoder.decode("").intern(), host);
        return conn;
    }

    /**
     * Parses the URL and returns it unchanged for a null or empty query; otherwise one of two
     * separators is chosen by whether the URL already has a query, appended unless already at the
     * end, then followed by the query.
     */
    @SneakyThrows
    private static URL appendQuery(String url, String query) {
        URL url1 = new URL(url);
        if (TextUtils.isEmpty(query)) {
            return url1;
        }
        String query0 = url1.getQuery();
        if (TextUtils.isEmpty(query0)) {
            String separator = StringDecoder.decode("").intern();
            if (!url.endsWith(separator)) {
                url = url + separator;
            }
        } else {
            String separator = StringDecoder.decode("").intern();
            if (!url.endsWith(separator)) {
                url = url + separator;
            }
        }
        url = url + query;
        return new URL(url);
    }

    /**
     * Combines buildQuery and appendQuery, so a null or empty map leaves the URL as it was.
     */
    private static URL buildUrl(String url, Map<String, String> params, String charset) {
        String query = buildQuery(params, charset);
        return appendQuery(url, query);
    }

    /**
     * Copies the stream in 1 KB chunks until read returns -1; any exception yields null instead of
     * propagating, and a failure on close is ignored.
     */
    private static byte[] readBytes(InputStream in) {
        byte[] retBytes = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(in);
            ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, read);
            }
            // An empty stream produces a zero-length array, not null.
            retBytes = baos.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
        }

        return retBytes;
    }

    /**
     * A null or empty files map falls back to a URL-encoded form post of params; otherwise the
     * request is multipart.
     */
    private static byte[] postMultipart(String url, Map<String, String> params, Map<String, FormFile> files, int connectTimeout,
            int readTimeout) throws IOException {
        byte[] responseData = null;
        if (files != null && !files.isEmpty()) {
            return uploadMultipart(url, params, files, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
        } else {
            responseData = postForm(url, params, StringDecoder.decode("").intern(), connectTimeout, readTimeout);
        }
        return responseData;
    }

    /**
     * Writes each text parameter, then each file part, each after the same boundary line, then the
     * closing boundary, and reads the response before finally closes the stream. params and files
     * must be non-null, since entrySet is called on both without a check.
     */
    @SneakyThrows
    private static byte[] uploadMultipart(String url, Map<String, String> params, Map<String, FormFile> files, String charset,
            int connectTimeout, int readTimeout) throws IOException {
        HttpURLConnection conn = null;
        OutputStream out = null;
        String end = StringDecoder.decode("").intern();
        // The boundary is the current time in milliseconds as a decimal string.
        String boundary = "" + System.currentTimeMillis();
        try {
            String contentType = new StringBuilder(StringDecoder.decode("").intern()).append(charset)
                    .append(StringDecoder.decode("").intern()).append(boundary).toString();
            conn = openConnection(new URL(url), StringDecoder.decode("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();
            // Built once and written before every text and file part.
            byte[] entryBoundaryBytes = new StringBuilder(end).append(boundary)
                    .append(StringDecoder.decode("").intern()).toString().getBytes(charset);
            String textHeader = StringDecoder.decode("").intern();
            Set<Map.Entry<String, String>> textEntrySet = params.entrySet();
            for (Map.Entry<String, String> textEntry : textEntrySet) {
                String key = textEntry.getKey();
                String value = textEntry.getValue();
                // The value is written as raw text in the given charset, not URL-encoded.
                String textBody = textHeader + key + StringDecoder.decode("").intern() + value;
                byte[] textBytes = textBody.getBytes(charset);
                out.write(entryBoundaryBytes);
                out.write(textBytes);
            }
            Set<Map.Entry<String, FormFile>> fileEntrySet = files.entrySet();
            for (Map.Entry<String, FormFile> fileEntry : fileEntrySet) {
                FormFile ff = fileEntry.getValue();
                String filename = fileEntry.getKey();
                // A missing file name is taken from the file itself only if the file exists; this
                // writes into the FormFile that the caller passed in.
                if (ff.fileName == null) {
                    if (ff.file != null && ff.file.exists()) {
                        ff.fileName = ff.file.getName();
                    }
                }
                String filename0 = ff.fileName;
                // The type is guessed only when none is set, and the result is stored back in the
                // FormFile. Null data or fewer than 10 bytes skips detection, leaving ct null.
                if (ff.contentType == null) {
                    byte[] fileBytes = ff.getBytes();
                    String congif = StringDecoder.decode("").intern();
                    String conpng = StringDecoder.decode("").intern();
                    String conjpg = StringDecoder.decode("").intern();
                    String conbmp = StringDecoder.decode("").intern();
                    String ct = null;
                    // Guess the image type from the leading magic bytes
                    if (fileBytes != null && fileBytes.length >= 10) {
                        if (fileBytes[0] == '\107' && fileBytes[1] == '\111' && fileBytes[2] == '\106') {
                            ct = congif;
                        } else if (fileBytes[1] == '\120' && fileBytes[2] == '\116' && fileBytes[3] == '\107') {
                            ct = conpng;
                        } else if (fileBytes[6] == '\112' && fileBytes[7] == '\106' && fileBytes[8] == '\111'
                                && fileBytes[9] == '\106') {
                            ct = conjpg;
                        } else if (fileBytes[0] == '\102') {
                            if (fileBytes[1] == '\115') {
                                ct = conbmp;
                            }
                        }
                    }
                    String contentPart = ct;
                    // A null ct matches none of the equals checks, so it takes the last, default
                    // header value.
                    ff.contentType = conjpg.equals(contentPart) ? StringDecoder.decode("").intern()
                            : congif.equals(contentPart) ? StringDecoder.decode("").intern()
                                    : conpng.equals(contentPart) ? StringDecoder.decode("").intern()
                                            : conbmp.equals(contentPart) ? StringDecoder.decode("").intern()
                                                    : StringDecoder.decode("").intern();
                }
                String content = ff.contentType;
                String fileHeader = new StringBuilder().append(textHeader).append(StringDecoder.decode("").intern())
                        .append(StringDecoder.decode("").intern()).toString();
                // An empty or missing file name is replaced by a fixed default.
                if (TextUtils.isEmpty(filename0)) {
                    filename0 = StringDecoder.decode("").intern();
                }
                String fileBody = new StringBuilder().append(fileHeader).append(filename0).append(StringDecoder.decode("").intern())
                        .append(content).append(StringDecoder.decode("").intern()).toString();
                byte[] fileBytes = fileBody.getBytes(charset);
                out.write(entryBoundaryBytes);
                out.write(fileBytes);
                // getBytes is called again here, after the call made while guessing the type; null
                // data means only the part header is sent.
                byte[] entryData = ff.getBytes();
                if (entryData != null) {
                    out.write(entryData);
                }
            }
            byte[] endBoundaryBytes = new StringBuilder(end).append(boundary).append(StringDecoder.decode("").intern()).toString()
                    .getBytes(charset);
            out.write(endBoundaryBytes);
            // The response is read while the output stream is still open; the finally block closes
            // it and disconnects afterwards.
            byte[] responseData = readResponse(conn);
            return responseData;
        } catch (Exception ex) {
            throw ex;
        } finally {
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Encodes params into the body with the given charset; a null query (empty or null map) still
     * sends a zero-length body. The content type is a fixed prefix followed by the charset.
     */
    private static byte[] postForm(String url, Map<String, String> params, String charset, int connectTimeout, int readTimeout)
            throws UnsupportedEncodingException {
        String query = buildQuery(params, charset);
        byte[] bytes = new byte[0];
        if (query != null) {
            bytes = query.getBytes(charset);
        }
        bytes = postBytes(url, StringDecoder.decode("").intern() + charset, bytes, connectTimeout, readTimeout);
        return bytes;
    }

    /**
     * data must be non-null because it is written as is; the stream is closed and the connection
     * disconnected in finally, and SneakyThrows lets checked exceptions escape undeclared.
     */
    @SneakyThrows
    private static byte[] postBytes(String postUrl, String contentType, byte[] data, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            conn = openConnection(new URL(postUrl), StringDecoder.decode("").intern(), contentType);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            out = conn.getOutputStream();
            out.write(data);
            byte[] retData = readResponse(conn);
            return retData;
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Builds one text part from fixed pieces, the name (a fixed default when empty) and the value,
     * then encodes it with the given charset.
     */
    private static byte[] buildPartBytes(String name, String value, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();

        sb.append(StringDecoder.decode("").intern()).append(StringDecoder.decode("").intern())
                .append(StringDecoder.decode("").intern())
                .append(TextUtils.isEmpty(name) ? StringDecoder.decode("").intern() : name)
                .append(StringDecoder.decode("").intern())
                .append(value).append(StringDecoder.decode("").intern());
        return sb.toString().getBytes(charset);
    }

    /**
     * Joins a fixed header, the key, a fixed separator and the value, and encodes the result with
     * the given charset.
     */
    private static byte[] encodeText(String key, String value, String charset) throws UnsupportedEncodingException {
        return (StringDecoder.decode("").intern() + key
                + StringDecoder.decode("").intern() + value).getBytes(charset);
    }

    /**
     * Same as get, with a fixed charset supplied.
     */
    private static byte[] getDefault(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        return get(url, params, connectTimeout, readTimeout, StringDecoder.decode("").intern());
    }

    /**
     * Inlines get's flow with its own fixed charset: build, read, and always disconnect in
     * finally.
     */
    private static byte[] getAlternate(String url, Map<String, String> params, int connectTimeout, int readTimeout) {
        HttpURLConnection conn = createConnection(url, params, connectTimeout, readTimeout, StringDecoder.decode("").intern());
        try {
            return readResponse(conn);
        } catch (Exception e) {
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * HttpURLConnection returns a null error stream when no error body is available, so that case
     * reads the normal body; an error body is decoded as text and re-encoded with the platform
     * default charset.
     */
    @SneakyThrows
    private static byte[] readResponse(HttpURLConnection conn) {
        if (conn.getErrorStream() == null) {
            // Can return null, because readBytes turns read failures into null.
            return readBytes(conn.getInputStream());
        } else {
            String error = readErrorResponse(conn);
            return error.getBytes();
        }
    }

    /**
     * Decodes the error body with the charset taken from the Content-Type header.
     */
    private static String readErrorResponse(HttpURLConnection conn) throws IOException {
        String charset = parseCharset(conn.getContentType());
        String r = readStream(conn.getErrorStream(), charset);
        // An empty error body becomes an IOException carrying the status code and message, so
        // callers never receive an empty error body as a result.
        if (TextUtils.isEmpty(r)) {
            throw new IOException(conn.getResponseCode() + StringDecoder.decode("").intern() + conn.getResponseMessage());
        }
        return r;
    }

    /**
     * The charset both encodes the query values and completes the content type header; the
     * timeouts are set after openConnection so they replace its defaults.
     */
    private static HttpURLConnection createConnection(String baseUrl, Map<String, String> params, int connectTimeout, int readTimeout, String charset) {
        String contentType = StringDecoder.decode("").intern() + charset;
        URL url = buildUrl(baseUrl, params, charset);
        HttpURLConnection conn = openConnection(url, StringDecoder.decode("").intern(), contentType);
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

}
