package com.getui.gtc.base.http;

import java.nio.charset.StandardCharsets;

/** The bytes a request sends, with their content type. */
public final class RequestBody {

    public final MediaType contentType;
    public final byte[] content;

    public RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(contentType, content.getBytes(StandardCharsets.UTF_8));
    }
}
