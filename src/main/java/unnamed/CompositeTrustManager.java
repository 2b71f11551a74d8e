/*
 * Builds a list of X509 trust managers from a key store read from a stream, then checks a
 * certificate chain against them in order and accepts it at the first one that does not throw.
 * Loading uses TrustManagerFactory and KeyStore with decoded type names, keeps only
 * X509TrustManager results and closes the stream in every case. Load failures are logged rather
 * than thrown, which leaves the list empty. checkServerTrusted first records the chain in
 * lastCertificates, then logs each certificate and each manager's accepted issuers, and rethrows
 * the last manager's exception if all of them reject it. getAcceptedIssuers merges the issuers of
 * every manager.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that accepts a certificate chain as soon as one of the
 * trust managers loaded from a key store accepts it.
 */
public
class CompositeTrustManager implements X509TrustManager {
    public static final String TAG = CompositeTrustManager.class.getSimpleName();
    /**
     * Filled only by loadTrustManagers; if it stays empty, both check methods throw for every
     * chain.
     */
    public List<X509TrustManager> trustManagers = new ArrayList<>();
    /**
     * Set before any check runs, so it also holds chains that are then rejected.
     */
    public X509Certificate[] lastCertificates;

    /**
     * Only a null stream or password escapes as IllegalArgumentException; other load failures are
     * logged inside loadTrustManagers.
     */
    public CompositeTrustManager(InputStream trustStoreStream, String password) throws IllegalArgumentException {
        loadTrustManagers(trustStoreStream,password);
    }

    public final void loadTrustManagers(InputStream trustStoreStream, String password) {
        if (trustStoreStream == null || password == null) {
            throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
        }
        long startTime = System.currentTimeMillis();

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(StringDecoder._se_v1("").intern());
            KeyStore trustStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            trustStore.load(trustStoreStream,password.toCharArray());
            trustManagerFactory.init(trustStore);
            // Trust managers that are not X509TrustManager are silently dropped.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) trustManager);
                }
            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException e) {
            // Every caught failure happens before any manager is added, so after an error the list
            // is empty.
            AppLog.error(TAG,StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            // The stream is closed whether loading succeeds or fails, so callers must not reuse
            // it.
            IoUtils.closeInputStream(trustStoreStream);
        }
        long costTime = System.currentTimeMillis() - startTime;
        AppLog.debug(TAG,StringDecoder._se_v1("").intern() + costTime + StringDecoder._se_v1("").intern());
    }

    public void setLastCertificates(X509Certificate[] certificates) {
        this.lastCertificates = certificates;
    }

    /**
     * Client chains are checked with the server check of the loaded trust managers.
     */
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        AppLog.info(TAG,StringDecoder._se_v1("").intern());
        // Each rejection is logged and the next manager is tried; the first one that does not
        // throw ends the check.
        for (X509TrustManager trustManager : trustManagers) {
            try {
                trustManager.checkServerTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                AppLog.error(TAG,StringDecoder._se_v1("").intern() + e.getMessage());
            }
        }
        // Reached when the list is empty or every manager rejected the chain.
        throw new CertificateException(StringDecoder._se_v1("").intern());
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        setLastCertificates(chain);
        AppLog.info(TAG,StringDecoder._se_v1("").intern() + chain.length + StringDecoder._se_v1("").intern() + authType);
        long startTime = System.currentTimeMillis();
        for (X509Certificate x509Certificate : chain) {
            AppLog.debug(TAG,StringDecoder._se_v1("").intern() + x509Certificate.getSubjectDN());
            AppLog.debug(TAG,StringDecoder._se_v1("").intern() + x509Certificate.getIssuerDN());
            AppLog.debug(TAG,StringDecoder._se_v1("").intern() + x509Certificate.getSerialNumber());
        }
        // size is taken once so the loop can tell when it reaches the last manager.
        int size = trustManagers.size();

        for (int i = 0; i < size; i++) {
            try {
                AppLog.info(TAG,StringDecoder._se_v1("").intern() + i);
                X509TrustManager trustManager = trustManagers.get(i);

                X509Certificate[] accept = trustManager.getAcceptedIssuers();
                // The null check guards only the issuer logging; the trust check below runs either
                // way.
                if(accept!=null){
                    AppLog.info(TAG,StringDecoder._se_v1("").intern()+accept.length);
                    for (int j = 0; j < accept.length; j++) {
                        AppLog.debug(TAG,StringDecoder._se_v1("").intern()+accept[j].getIssuerDN());
                    }
                }

                trustManager.checkServerTrusted(chain, authType);
                // Logs the issuer of the chain's last certificate, the one nearest the root in
                // usual TLS order.
                AppLog.info(TAG,StringDecoder._se_v1("").intern()+chain[chain.length-1].getIssuerDN());
                return;
            } catch (CertificateException e) {
                AppLog.error(TAG,StringDecoder._se_v1("").intern() + e.getMessage() + StringDecoder._se_v1("").intern() + i);
                // Only the last manager's exception propagates; with three managers that all
                // reject, the exception from index 2 is thrown and the earlier two are only
                // logged.
                if (i == size - 1) {
                    // This guards the index so an empty chain still reaches the rethrow.
                    if (chain.length>0){
                        AppLog.error(TAG,StringDecoder._se_v1("").intern()+chain[chain.length-1].getIssuerDN());
                    }
                    throw e;
                }
            }
        }
        // Reached only when the list is empty, since in the last loop pass the code either returns
        // or throws.
        long costTime = System.currentTimeMillis() - startTime;
        AppLog.debug(TAG,StringDecoder._se_v1("").intern() + costTime + StringDecoder._se_v1("").intern());
        // Without any loaded trust manager nothing can vouch for the chain.
        throw new CertificateException("No trust manager accepted the certificate chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        try {
            List<X509Certificate> acceptedIssuers = new ArrayList<>();
            for (X509TrustManager trustManager : trustManagers) {
                // Any exception here, including one from a null issuer array, is caught below and
                // returns an empty array, dropping issuers already gathered.
                acceptedIssuers.addAll(Arrays.asList(trustManager.getAcceptedIssuers()));
            }
            return acceptedIssuers.toArray(new X509Certificate[acceptedIssuers.size()]);
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder._se_v1("").intern()+e.getMessage());
            return new X509Certificate[0];
        }
    }
}
