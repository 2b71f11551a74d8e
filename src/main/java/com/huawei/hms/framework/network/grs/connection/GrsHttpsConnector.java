/*
 * Builds an HTTPS connection for a URL and configures it without connecting. It gets a socket
 * factory and hostname verifier from GrsSslConfig, sets 10-second connect and read timeouts, and
 * adds a user-agent header built from the context and service name. It returns null for an empty
 * URL or for a URL that does not open as HTTPS.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.store.AppInfoUtils;
import com.huawei.hms.framework.network.grs.ssl.GrsSslConfig;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class GrsHttpsConnector {
    public static HttpsURLConnection createConnection(String httpsUrl, Context context, String serviceName) throws IOException {
        String TAG = StringDecoder._se_v1("").intern();
        // TextUtils.isEmpty is true for both null and "", so either gives null before any URL
        // parsing.
        if (TextUtils.isEmpty(httpsUrl)) {
            return null;
        }
        URLConnection conn = new URL(httpsUrl).openConnection();
        if (!(conn instanceof HttpsURLConnection)) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
            return null;
        }
        HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
        // An IllegalArgumentException from the SSL setup is only logged, so the connection is
        // still returned with whatever socket factory and verifier it already had.
        try {
            httpsConn.setSSLSocketFactory(GrsSslConfig.createSslSocketFactory(context));
            httpsConn.setHostnameVerifier(GrsSslConfig.createHostnameVerifier());
        } catch (IllegalArgumentException illegalArg) {
            Logger.w(TAG, StringDecoder._se_v1("").intern());
        }
        // Both timeouts are in milliseconds, so 10000 means 10 seconds.
        httpsConn.setConnectTimeout(10000);
        httpsConn.setReadTimeout(10000);
        String userAgent = AppInfoUtils.getUserAgent(context, StringDecoder._se_v1("").intern(), serviceName);
        Logger.d(TAG, StringDecoder._se_v1("").intern() + userAgent);
        httpsConn.setRequestProperty(StringDecoder._se_v1("").intern(), userAgent);
        return httpsConn;
    }

}
