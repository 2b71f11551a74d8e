package com.huawei.hms.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Certificate chain and signature checks, on a test CA ("Test Root") and a leaf it signed. */
@RunWith(RobolectricTestRunner.class)
public class CertificateUtilsTest {
    private static final String ROOT =
        "MIIBOjCB4qADAgECAgEBMAoGCCqGSM49BAMCMBQxEjAQBgNVBAMMCVRlc3QgUm9vdDAgFw0wMDAxMDEwMDAwMDBaGA8yMDk5"
        + "MTIzMTAwMDAwMFowFDESMBAGA1UEAwwJVGVzdCBSb290MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEPDEZ+UFEZYChHc4/"
        + "tQ66SIGLgGvR/N3QSCSJoOdM7YQOYXKPAup0fl19I3QhTASlYNjzcsI6a0SH0HqKVDuYsqMjMCEwDwYDVR0TAQH/BAUwAwEB"
        + "/zAOBgNVHQ8BAf8EBAMCAQYwCgYIKoZIzj0EAwIDRwAwRAIgWe6+8CAemytMGflCzbGD2GXteuAB6LGotiR2rRYYm2ECIBIJ"
        + "K0ZzHU5zyI/fAU9j7TmqoXhwvGXt21TNnjSm9Ezt";
    private static final String LEAF =
        "MIIBKzCB0qADAgECAgECMAoGCCqGSM49BAMCMBQxEjAQBgNVBAMMCVRlc3QgUm9vdDAgFw0wMDAxMDEwMDAwMDBaGA8yMDk5"
        + "MTIzMTAwMDAwMFowFzEVMBMGA1UEAwwMbGVhZi5leGFtcGxlMFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEEwfK1HJK25YX"
        + "D4c9hTj6d1g0cL9A3+Ybp8OVr3WavOouhcBLkzRT4u4IEUtaL9YdwI/Hjud196WtqtYm0z/A5KMQMA4wDAYDVR0TAQH/BAIw"
        + "ADAKBggqhkjOPQQDAgNIADBFAiEA9zkUN+5GozsBmowlDKDbKtPea/NWb7TCIR7c5oQyYxoCICM1mxJEEXF4E95Vy2xZZi9l"
        + "T5J/Tvdo2OYgvy/xVddF";
    private static final String LEAF_KEY =
        "MIGHAgEAMBMGByqGSM49AgEGCCqGSM49AwEHBG0wawIBAQQgIcH9c9hWulO46ZhBwc/WTIEX4WWIaUH9px3Fv4KlfsChRANC"
        + "AAQTB8rUckrblhcPhz2FOPp3WDRwv0Df5hunw5WvdZq86i6FwEuTNFPi7ggRS1ov1h3Aj8eO53X3pa2q1ibTP8Dk";

    private static X509Certificate cert(String base64) throws Exception {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
            .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }

    @Test
    public void verifiesTheChainFromTheTrustAnchor() throws Exception {
        X509Certificate root = cert(ROOT);
        X509Certificate leaf = cert(LEAF);
        assertTrue(CertificateUtils.verifyCertChain(root, Collections.singletonList(leaf)));
        // the leaf was not signed by itself; an empty chain proves nothing
        assertFalse(CertificateUtils.verifyCertChain(leaf, Collections.singletonList(leaf)));
        assertFalse(CertificateUtils.verifyCertChain(root, Collections.<X509Certificate>emptyList()));
        // every certificate but the last must be a CA
        assertTrue(CertificateUtils.isCaChain(Arrays.asList(root, leaf)));
        assertFalse(CertificateUtils.isCaChain(Arrays.asList(leaf, root)));
    }

    @Test
    public void verifiesADataSignatureWithTheCertificatesKey() throws Exception {
        X509Certificate leaf = cert(LEAF);
        byte[] data = "{\"version\":2}".getBytes(StandardCharsets.UTF_8);
        Signature signer = Signature.getInstance(leaf.getSigAlgName());
        signer.initSign(KeyFactory.getInstance("EC").generatePrivate(
            new PKCS8EncodedKeySpec(Base64.getDecoder().decode(LEAF_KEY))));
        signer.update(data);
        byte[] signature = signer.sign();
        assertTrue(CertificateUtils.verifySignatureBytes(leaf, data, signature));
        assertFalse(CertificateUtils.verifySignatureBytes(leaf, "{\"version\":3}".getBytes(StandardCharsets.UTF_8), signature));
    }
}
