package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Base64;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** TLS trust, the key store cache, certificate chains and the trusted-service check. */
@RunWith(RobolectricTestRunner.class)
public class TrustTest {
    // A test CA and a leaf it signed (EC P-256, valid 2000-2100), and the leaf's private key.
    static final String ROOT = "MIIBeTCCAR+gAwIBAgIBATAKBggqhkjOPQQDAjAjMRIwEAYDVQQDDAlUZXN0IFJvb3QxDTALBgNVBAoMBFRlc3QwIBcNMDAwMTAxMDAwMDAwWhgPMjEwMDAxMDEwMDAwMDBaMCMxEjAQBgNVBAMMCVRlc3QgUm9vdDENMAsGA1UECgwEVGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABO4Gdmg9phF3/qar1y3Yh/ZorNDRKZNnIggrt4OQOH6acuP1qUnm+YXpmaEjjIbS5v79U9XOGV20naHmPdQuaHqjQjBAMA8GA1UdEwEB/wQFMAMBAf8wDgYDVR0PAQH/BAQDAgEGMB0GA1UdDgQWBBTMgYl0z+UJFaEO7xKbQ57+Ut9NpzAKBggqhkjOPQQDAgNIADBFAiBntcicxY2la1kxFAhE8i8jrBq/nVI5C3T6hB+95CNtqAIhAOOXpg5NWDqTaPAeOXBIrs63gEj4yWvxI5N9Dj2rAsOL";
    static final String LEAF = "MIIBkTCCATegAwIBAgIBAjAKBggqhkjOPQQDAjAjMRIwEAYDVQQDDAlUZXN0IFJvb3QxDTALBgNVBAoMBFRlc3QwIBcNMDAwMTAxMDAwMDAwWhgPMjEwMDAxMDEwMDAwMDBaMCMxEjAQBgNVBAMMCVRlc3QgTGVhZjENMAsGA1UECgwEVGVzdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABGshYQN1/Au05SUb9zDmZS0hNbuGB5obGKbjzvAeUVCmo4SCH/Qq4HP8yE4wfyzDhFtLPggJMrNc8E+fKOOihfijWjBYMAkGA1UdEwQCMAAwCwYDVR0PBAQDAgeAMB0GA1UdDgQWBBSTErDvLR+Sm5XouZ3eU7wWKeN0ezAfBgNVHSMEGDAWgBTMgYl0z+UJFaEO7xKbQ57+Ut9NpzAKBggqhkjOPQQDAgNIADBFAiEAhX9dZVPrlC1T3Dng1gv+eje9FNgLRra54oHdFoEaylcCIEiAwASmd9VhQui8T5ymLI5lAhVcIVBqdb4z4VwjtJGc";
    static final String LEAF_KEY = "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgwUClIAGDys2l8wd5cWykKL0zu0pxBQs8UWN9qv2yqEWhRANCAARrIWEDdfwLtOUlG/cw5mUtITW7hgeaGxim487wHlFQpqOEgh/0KuBz/MhOMH8sw4RbSz4ICTKzXPBPnyjjooX4";

    static X509Certificate cert(String base64) {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.decode(base64, Base64.DEFAULT)));
        } catch (CertificateException e) {
            throw new AssertionError(e);
        }
    }

    /** A trust manager that accepts exactly one certificate. */
    static X509TrustManager acceptingOnly(X509Certificate accepted) {
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                throw new CertificateException("client check");
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (!chain[0].equals(accepted)) {
                    throw new CertificateException("not " + accepted.getSubjectDN());
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[] {accepted};
            }
        };
    }

    @Test
    public void trustManagerFromKeyStoreStreamRefusesWhatNoLoadedManagerAccepts() throws Exception {
        // as GrsSslConfig builds it; the key store type is a hidden literal, so no manager loads
        CompositeTrustManager manager = new CompositeTrustManager(new ByteArrayInputStream(new byte[0]), "");

        assertEquals(0, manager.getAcceptedIssuers().length);
        try {
            manager.checkServerTrusted(new X509Certificate[] {cert(LEAF)}, "ECDHE_ECDSA");
            fail();
        } catch (CertificateException expected) {
            // nothing vouches for the chain
        }
    }

    @Test
    public void trustManagerAcceptsWhenAnyManagerAcceptsAndRethrowsTheLastFailure() throws Exception {
        CompositeTrustManager manager = new CompositeTrustManager(new ByteArrayInputStream(new byte[0]), "");
        manager.trustManagers.add(acceptingOnly(cert(ROOT)));
        manager.trustManagers.add(acceptingOnly(cert(LEAF)));
        X509Certificate[] leafChain = {cert(LEAF)};

        manager.checkServerTrusted(leafChain, "RSA");
        manager.checkClientTrusted(leafChain, "RSA"); // client chains go through the server check
        assertSame(leafChain, manager.lastCertificates);
        assertEquals(2, manager.getAcceptedIssuers().length);

        manager.trustManagers.remove(1);
        try {
            manager.checkServerTrusted(leafChain, "RSA");
            fail();
        } catch (CertificateException expected) {
            assertTrue(expected.getMessage().startsWith("not "));
        }
    }

    @Test
    public void pinnedSocketFactoryNeedsTheProviderKeyStore() throws Exception {
        // the provider's version gate fails here (no such provider), so there is no key store
        try {
            PinnedSocketFactory.getInstance(RuntimeEnvironment.getApplication());
            fail();
        } catch (IllegalArgumentException expected) {
            // HttpDownloader catches this and fails the download
        }
    }

    @Test
    public void keyStoreCacheKeepsTheSavedContent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] content = "key store bytes".getBytes(StandardCharsets.UTF_8);

        ContentCacheLoader.saveStream(new ByteArrayInputStream(content), context);

        assertTrue(ContentCacheLoader.isCached(context));
        try (InputStream in = ContentCacheLoader.openCachedFile(context)) {
            assertArrayEquals(content, in.readAllBytes());
        }
        assertEquals("0102ff", ContentCacheLoader.toHex(new byte[] {1, 2, -1}));
        assertFalse(ContentCacheLoader.isVersionAtLeast(""));

        // a save that breaks off leaves no cache file, so none of it is served and the next load writes it again
        ContentCacheLoader.saveStream(new java.io.SequenceInputStream(new ByteArrayInputStream(content),
            new InputStream() {
                @Override
                public int read() throws java.io.IOException {
                    throw new java.io.IOException("stream broke off");
                }
            }), context);
        assertNull(ContentCacheLoader.openCachedFile(context));
    }

    @Test
    public void certificateChainIsVerifiedFromTheRootDown() throws Exception {
        X509Certificate root = cert(ROOT);
        X509Certificate leaf = cert(LEAF);

        assertTrue(CertificateUtils.verifyChain(root, List.of(leaf)));
        assertTrue(CertificateUtils.verifyChain(root, List.of(root)));
        assertFalse(CertificateUtils.verifyChain(root, List.of(leaf, leaf))); // the leaf signed nothing
        assertFalse(CertificateUtils.verifyChain(leaf, List.of(root)));
        assertFalse(CertificateUtils.verifyChain(null, List.of(leaf)));
        assertTrue(CertificateUtils.isChainCa(List.of(leaf, root)));
        assertFalse(CertificateUtils.isChainCa(List.of(root, leaf)));
        // a single entry is no chain; the certificate type is a hidden literal, so none decodes
        assertEquals(List.of(), CertificateUtils.parseStringList("[\"" + LEAF + "\"]"));
        assertEquals(List.of(LEAF, ROOT), CertificateUtils.parseStringList("[\"" + LEAF + "\",\"" + ROOT + "\"]"));
        assertEquals(List.of(), CertificateUtils.parseCertificateChain("[\"" + LEAF + "\",\"" + ROOT + "\"]"));
        assertEquals(List.of(), CertificateUtils.parseStringList("not json"));
    }

    @Test
    public void signatureIsCheckedWithTheLeafKey() throws Exception {
        PrivateKey key = KeyFactory.getInstance("EC")
            .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(LEAF_KEY, Base64.DEFAULT)));
        Signature signer = Signature.getInstance(cert(LEAF).getSigAlgName());
        signer.initSign(key);
        byte[] data = "app.pkg&FINGERPRINT".getBytes(StandardCharsets.UTF_8);
        signer.update(data);
        byte[] signature = signer.sign();

        assertTrue(CertificateUtils.verifySignature(cert(LEAF), data, signature));
        assertFalse(CertificateUtils.verifySignature(cert(LEAF), "other".getBytes(StandardCharsets.UTF_8), signature));
        assertFalse(CertificateUtils.verifySignature(cert(LEAF), data, new byte[0]));
    }

    @Test
    public void serviceVerifyKitFindsNoPackageWhenNoneServesTheIntent() {
        String chosen = new ServiceVerifyKit.Builder()
            .c(RuntimeEnvironment.getApplication())
            .e(new Intent("app.shell.NO_SUCH_ACTION"), ServiceVerifyKit.Builder.ComponentType.ACTIVITY)
            .a("key", "value")
            .b();

        assertNull(chosen);
    }

    @Test
    public void whitelistedPackageIsVerifiedByItsSignature() {
        ServiceVerifier verifier = new ServiceVerifier(RuntimeEnvironment.getApplication());
        verifier.configure("action", "", "", "sig", "certs", Map.of("app.good", new String[] {"AB12"}),
            Map.of("app.good", 5), 0, List.of("app.good"), List.of(new ServiceVerifyKit.b("region", "eu")), 2,
            "maker", null, null, null);
        PackageInfo info = new PackageInfo();
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("region", "eu");
        info.applicationInfo.metaData.putString("maker", "acme");
        verifier.vendor = "ACME";

        VerifyResult result = verifier.buildResult(info, "AB12", "app.good", 0);

        assertEquals("app.good", result.getPackageName());
        assertEquals(1, result.getSignatureMatched());
        assertEquals(1, result.getManufacturerMatch());
        assertEquals(1, result.getInWhitelist());
        assertEquals(1, result.getRuleMatchCount());
        assertEquals(1005, result.getVersion()); // no version in the meta-data: priority + 1000
        assertNull(verifier.buildResult(info, "FFFF", "app.good", 0));
        // meta-data that names a signature must carry the certificate chain too
        info.applicationInfo.metaData.putString("sig", "c2ln");
        assertNull(verifier.buildResult(info, "AB12", "app.good", 0));
    }

    @Test
    public void metaDataRulesMatchAllOrCount() {
        ServiceVerifier verifier = new ServiceVerifier(RuntimeEnvironment.getApplication());
        Bundle metaData = new Bundle();
        metaData.putString("a", "1");
        metaData.putString("b", "2");
        List<ServiceVerifyKit.b> rules = List.of(new ServiceVerifyKit.b("a", "1"), new ServiceVerifyKit.b("b", "3"));

        assertEquals(0, verifier.countMatchingRules(metaData, 1, rules));
        assertEquals(1, verifier.countMatchingRules(metaData, 2, rules));
        assertEquals(1, verifier.countMatchingRules(metaData, 1, rules.subList(0, 1)));
    }
}
