package com.getui.gtc.base.http;

import java.io.IOException;

/** A step of a call: may change the request, hand it on, and change the response. */
public interface Interceptor {

    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
