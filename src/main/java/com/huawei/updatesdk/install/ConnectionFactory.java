/*
 * Opens HTTPS connections with fixed timeouts, caching turned off and redirects followed, and
 * finds or creates a cache directory under the app's files path. Both read the app context from
 * ContextHolder, so that holder must be set up before either call.
 */
package com.huawei.updatesdk.install;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.net.HttpClient;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionFactory {
    private static volatile ConnectionFactory instance;

    /**
     * The static synchronized method and the inner block both lock the class object, so only the
     * first caller ever builds the instance.
     */
    public static synchronized ConnectionFactory getInstance() { // 返回单例
        ConnectionFactory instance2;
        synchronized (ConnectionFactory.class) {
            if (instance == null) {
                instance = new ConnectionFactory();
            }
            instance2 = instance;
        }
        return instance2;
    }

    public static String getCachePath() {
        String path = ContextHolder.getInstance().getFilesPath();
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String fileCachepath = path + StringDecoder._se_v1("").intern();
        File file = new File(fileCachepath);
        // Returns the path only when the directory exists or mkdirs succeeds. Otherwise it returns
        // an empty string, the same as when the files path is empty.
        return (file.exists() || file.mkdirs()) ? fileCachepath : "";
    }

    public HttpsURLConnection openConnection(String path) throws IOException, IllegalAccessException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        HttpsURLConnection connection = HttpClient.openHttpsConnection(path, ContextHolder.getInstance().getContext());
        // Timeouts are in milliseconds: 7 s to connect and 10 s for each read.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}
