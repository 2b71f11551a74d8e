/*
 * Creates or loads a 256-bit symmetric key for encryption and decryption, kept in a KeyStore under
 * a fixed alias, and caches it in memory. The constructor loads the KeyStore before it resolves
 * the key, because the alias lookup needs a loaded store. Every failure is logged and leaves a
 * field null instead of throwing, so callers may see a null key.
 */
package com.vivo.push.config;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.Logger;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyManager implements KeyProvider {
    /**
     * Set after the first successful generation or load. It stays null if both fail, and the next
     * getOrCreateKey call then tries again.
     */
    private SecretKey secretKey;
    private KeyStore keyStore;

    public AesKeyManager() {
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            // load(null) initialises the store without an input stream. It must run before
            // containsAlias or getEntry, which throw on an uninitialised KeyStore.
            keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    private SecretKey getOrCreateKey() {
        try {
            if (secretKey != null) {
                return secretKey;
            }
            // hasKey also returns false when the lookup itself fails, so a lookup error leads to a
            // generation attempt rather than a load.
            if (!hasKey()) {
                KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern());
                KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                        StringDecoder._se_v1("").intern(),
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(StringDecoder._se_v1("").intern())
                        .setEncryptionPaddings(StringDecoder._se_v1("").intern())
                        .setKeySize(256)
                        .build();

                keyGen.init(keySpec);
                SecretKey generatedKey = keyGen.generateKey();
                secretKey = generatedKey;
                return generatedKey;
            }
            // Reached only when the alias exists. A failed load stores null here, and the method
            // returns null.
            secretKey = loadKey();
            return secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    private boolean hasKey() {
        try {
            // Retries initialisation if the constructor's attempt left the field null. If that
            // fails again, containsAlias throws NullPointerException, which is caught and reported
            // as false.
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // The cast expects a secret-key entry. Another entry type throws ClassCastException
            // and a missing entry gives a NullPointerException, and the catch turns either into
            // null.
            KeyStore.SecretKeyEntry entry = (KeyStore.SecretKeyEntry)
                keyStore.getEntry(StringDecoder._se_v1("").intern(), null);
            return entry.getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }
}
