package com.getui.gtc.base.http;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One request on a client: run now ({@link #execute}) or on a background thread ({@link #enqueue}). */
public final class Call {

    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        final List<Interceptor> chain = new ArrayList<>(client.interceptors);
        if (request.cryptInterceptor != null) {
            chain.add(request.cryptInterceptor);
        }
        chain.add(client.network);
        return new RealChain(chain, 0, request).proceed(request);
    }

    public void enqueue(final Callback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        }, "gtc-http");
        thread.setDaemon(true);
        thread.start();
    }

    public interface Callback {
        void onResponse(Call call, Response response);

        void onFailure(Call call, Exception e);
    }

    private static final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> interceptors, int index, Request request) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request next) throws IOException {
            return interceptors.get(index).intercept(new RealChain(interceptors, index + 1, next));
        }
    }
}
