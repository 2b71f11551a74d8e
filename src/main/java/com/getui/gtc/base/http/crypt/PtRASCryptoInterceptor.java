package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;

/** Like {@link GtRASCryptoInterceptor}, and also decrypts the reply with the same AES key and IV. */
public final class PtRASCryptoInterceptor extends GtRASCryptoInterceptor {

    public PtRASCryptoInterceptor(String publicKey, String keyId) {
        super(publicKey, keyId);
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        aesKey = null;
        Response response = super.intercept(chain);
        if (aesKey == null || response.getBody() == null || response.getBody().length == 0) {
            return response;
        }
        try {
            return response.withBody(CryptTools.decrypt(AES, aesKey, iv, response.getBody()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
