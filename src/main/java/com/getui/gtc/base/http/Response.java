package com.getui.gtc.base.http;

import java.util.Map;

/** An HTTP response: status, headers and body. */
public final class Response {

    public final Request request;
    public final int code;
    public final Map<String, String> headers;
    private final byte[] body;

    public Response(Request request, int code, Map<String, String> headers, byte[] body) {
        this.request = request;
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public ResponseBody body() {
        return body == null ? null : new ResponseBody(body);
    }

    public byte[] getBody() {
        return body;
    }

    public Response withBody(byte[] newBody) {
        return new Response(request, code, headers, newBody);
    }
}
