package com.vivo.push;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.vivo.push.config.AesKeyManager;
import com.vivo.push.config.RsaKeySigner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device keys. The key store type, the algorithms and the alias are hidden strings ("" with
 * the stand-in), so no key store is reached: signing gives nothing and every signature check
 * fails, as the classes' own error paths say.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceKeysTest extends PushTestBase {
    @Test
    public void deviceKeysFailSafeWithoutTheirKeyStore() throws Exception {
        RsaKeySigner signer = new RsaKeySigner(app);
        assertNull(signer.sign("content"));
        assertNull(signer.getPublicKey());
        new AesKeyManager();

        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(pair.getPrivate());
        byte[] content = "content".getBytes(StandardCharsets.UTF_8);
        signature.update(content);
        assertFalse(signer.verify(content, pair.getPublic(), signature.sign()));
    }
}
