package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request and its outcome. */
public final class LoggerInterceptor implements Interceptor {

    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d("--> " + request.method + " " + request.url() + " " + request.tag);
        try {
            Response response = chain.proceed(request);
            logger.d("<-- " + response.code + " " + request.url());
            return response;
        } catch (IOException | RuntimeException e) {
            logger.w("<-- failed " + request.url() + " " + e);
            throw e;
        }
    }
}
