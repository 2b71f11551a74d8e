/*
 * Holds the single GtHttpClient that ConfigFetcher, ServerReporter and FileDownloader send
 * through, built when the class loads with a logging interceptor followed by one that refuses
 * every request while NetworkUtil reports no network. The field is public and non-final, so
 * replacing it changes the client for all three.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.logging.AppLogger;

import java.io.IOException;

public final class HttpClientHolder {

    /* GT Generic HTTP Client Instance */
    public static com.getui.gtc.base.http.GtHttpClient httpClient = //
            new com.getui.gtc.base.http.GtHttpClient.Builder()
                    .addInterceptor(new LoggerInterceptor(AppLogger.LogHolder.getInstance().logger))
                    .addInterceptor(new com.getui.gtc.base.http.Interceptor() {
                        @Override
                        public com.getui.gtc.base.http.Response intercept(Chain chain) throws IOException {
                            // Throws IllegalStateException, not IOException, so the
                            // server-switching loops rethrow it rather than trying another server.
                            if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                                throw new IllegalStateException(StringDecoder._se_v1("").intern());
                            }
                            return chain.proceed(chain.request());
                        }
                    }).build();
}
