package com.getui.gtc.base.http.crypt;

import android.util.Base64;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts a request body for the server: a fresh AES key encrypts the body, the server's RSA
 * public key (base64 X.509) wraps that key, and headers carry the wrapped key, the IV and the key
 * id. With no public key set the request goes out as it is.
 */
public class GtRASCryptoInterceptor implements Interceptor {

    static final String AES = "AES/CBC/PKCS5Padding";
    private final String publicKey;
    private final String keyId;
    SecretKey aesKey;
    IvParameterSpec iv;

    public GtRASCryptoInterceptor(String publicKey, String keyId) {
        this.publicKey = publicKey;
        this.keyId = keyId;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (publicKey == null || publicKey.isEmpty() || request.body == null) {
            return chain.proceed(request);
        }
        try {
            SecretKey key = CryptTools.generateKey(AES, 128);
            aesKey = key;
            byte[] ivBytes = new byte[16];
            new SecureRandom().nextBytes(ivBytes);
            IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
            iv = ivSpec;
            byte[] wrapped = CryptTools.encrypt("RSA/ECB/PKCS1Padding",
                    CryptTools.parsePublicKey("RSA", publicKey), key.getEncoded());
            Request encrypted = new Request.Builder(request)
                    .body(new RequestBody(request.body.contentType,
                            CryptTools.encrypt(AES, key, ivSpec, request.body.content)))
                    .header("GT-Key", Base64.encodeToString(wrapped, Base64.NO_WRAP))
                    .header("GT-IV", Base64.encodeToString(ivBytes, Base64.NO_WRAP))
                    .header("GT-KeyId", keyId == null ? "" : keyId)
                    .build();
            return chain.proceed(encrypted);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
