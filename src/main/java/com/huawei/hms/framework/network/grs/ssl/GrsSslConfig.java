/*
 * Supplies the TLS parts for the connector above. The socket factory trusts certificates from an
 * asset file opened through the context's AssetManager, and the hostname verifier is a
 * StrictHostnameVerifier.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.CompositeTrustManager;
import unnamed.PinnedSocketFactory;
import unnamed.StrictHostnameVerifier;

public class GrsSslConfig {
    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            AssetManager assetManager = context.getAssets();
            String grsCerPath = StringDecoder._se_v1("").intern();
            InputStream in = assetManager.open(grsCerPath);
            return new PinnedSocketFactory(new CompositeTrustManager(in, ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException error) {
            // IO and security failures become an unchecked AssertionError, so callers see an Error
            // rather than a checked exception.
            throw new AssertionError(error);
        }
    }

    public static HostnameVerifier createHostnameVerifier() {
        return new StrictHostnameVerifier();
    }
}
