package com.getui.gtc.base.crypt;

import com.getui.gtc.base.GtcProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the SDK's cached values with a key made on this device and kept in the app's private
 * files. Output is the 16-byte IV followed by the AES/CBC cipher text.
 */
public final class SecureCryptTools {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static volatile SecureCryptTools instance;
    private final SecretKey key;

    private SecureCryptTools() throws Exception {
        File file = new File(GtcProvider.context().getFilesDir(), "gtc.sk");
        byte[] raw = new byte[16];
        if (file.length() == raw.length) {
            try (FileInputStream in = new FileInputStream(file)) {
                if (in.read(raw) != raw.length) {
                    throw new GeneralSecurityException("short key file");
                }
            }
        } else {
            new SecureRandom().nextBytes(raw);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(raw);
            }
        }
        key = CryptTools.wrapperKey(TRANSFORMATION, raw);
    }

    public static SecureCryptTools getInstance() throws Exception {
        if (instance == null) {
            synchronized (SecureCryptTools.class) {
                if (instance == null) {
                    instance = new SecureCryptTools();
                }
            }
        }
        return instance;
    }

    public byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        byte[] body = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), data);
        byte[] out = new byte[iv.length + body.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(body, 0, out, iv.length, body.length);
        return out;
    }

    public byte[] decrypt(byte[] data) throws GeneralSecurityException {
        IvParameterSpec iv = new IvParameterSpec(data, 0, 16);
        byte[] body = new byte[data.length - 16];
        System.arraycopy(data, 16, body, 0, body.length);
        return CryptTools.decrypt(TRANSFORMATION, key, iv, body);
    }
}
