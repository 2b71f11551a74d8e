/*
 * Provides static key helpers: hex conversion of byte arrays, 128-bit key generation, RSA
 * public-key parsing and encryption, and trimming a file to 16-byte blocks. The session key lives
 * in the shared field PushConfig.encryptionKey. generateAndStoreKey fills that field and writes a
 * protected hex copy to PreferenceStore. loadKey restores the key from that copy through
 * Crypto.decrypt with PushConfig.keySecret, but only while the field is still null.
 * PushConfig.context must be set before either key method runs, because both pass it to
 * PreferenceStore.
 */
package com.igexin.push.check;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;

public final class CipherUtils {
    public static final String EMPTY = "";

    private static final String PLACEHOLDER = "";

    /**
     * Maps one character to its index in a decoded lookup string; a character that is not found
     * gives -1, which the cast keeps as the byte -1.
     */
    private static byte charToNibble(char hexChar) {
        return (byte) StringDecoder.decode("").intern().indexOf(hexChar);
    }

    /**
     * Returns a fresh 128-bit key as 32 lowercase hex characters (16 bytes, two digits each)
     * without caching or storing it.
     */
    private static String generateKeyHex() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode("").intern());
        keyGenerator.init(128);
        byte[] key = keyGenerator.generateKey().getEncoded();
        return bytesToHex(key);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");

        // A null or zero-length array returns null, not an empty string, so callers must check for
        // null.
        if (bytes == null || bytes.length <= 0) {
            return null;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, so toHexString gives
                // "ff" rather than "ffffffff".
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                // Values below 16 give only one digit, so a leading 0 keeps every byte at two
                // characters: 10 becomes "0a".
                if (hex.length() < 2) {
                    stringBuilder.append(0);
                }

                stringBuilder.append(hex);
            }

            return stringBuilder.toString();
        }
    }

    // Truncates the file to a whole number of 16-byte blocks.
    private static void trimToBlockSize(RandomAccessFile randomAccessFile) throws IOException {
        long remainder = (int) (randomAccessFile.length() % 16L);

        // For a 35-byte file the remainder is 3, so the length is cut to 32. A file that is empty
        // or already a multiple of 16 is left unchanged.
        if (remainder < 16L && remainder > 0L) {
            randomAccessFile.setLength(randomAccessFile.length() - remainder);
        }
    }

    /**
     * Reads a Base64 X.509 public key from a decoded constant, encrypts the plaintext's bytes in
     * the decoded encoding, and returns the raw ciphertext. A bad key, charset or input surfaces
     * as one of the declared checked exceptions.
     */
    private static byte[] rsaEncrypt(String plainText) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] publicKeyBytes = Base64.decode(StringDecoder.decode("").intern(), Base64.DEFAULT);

        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance(StringDecoder.decode("").intern()).generatePublic(new X509EncodedKeySpec(publicKeyBytes));

        Cipher cipher = Cipher.getInstance(StringDecoder.decode("").intern());
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] encryptedData = cipher.doFinal(plainText.getBytes(StringDecoder.decode("").intern()));
        bytesToHex(encryptedData);

        return encryptedData;
    }

    /**
     * Decodes the Base64 text with the DEFAULT flag and reads it as an X.509 public key; malformed
     * key bytes raise InvalidKeySpecException.
     */
    private static RSAPublicKey parsePublicKey(String publicKeyBase64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] publicKeyBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode("").intern());
        return (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
    }

    // Generates a new 128-bit key and persists it in protected, hex-encoded form.
    private static void generateAndStoreKey() throws NoSuchAlgorithmException {
        KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder.decode("").intern());
        keyGenerator.init(128);
        // The raw key is cached in the shared field first, so later loadKey calls return it
        // without reading preferences.
        PushConfig.encryptionKey = keyGenerator.generateKey().getEncoded();
        Context context = PushConfig.context;
        // Only the output of KeyProtector.encrypt is persisted, as hex; the raw key itself is not
        // written.
        String keyHex = bytesToHex(KeyProtector.encrypt(PushConfig.encryptionKey));
        String preferenceKey = StringDecoder.decode("").intern();
        PreferenceStore.put(context, preferenceKey, keyHex);
        PreferenceStore.get(PushConfig.context, preferenceKey, "");
    }

    // Returns the cached key, or restores it from the stored hex value.
    private static byte[] loadKey() {
        byte[] keyBytes = null;
        // Preferences are read only while the cache is empty. A missing or empty stored value
        // returns null and leaves the cache null.
        if (PushConfig.encryptionKey == null) {
            String keyHex = (String) PreferenceStore.get(PushConfig.context, StringDecoder.decode("").intern(), "");
            if (TextUtils.isEmpty(keyHex)) {
                return null;
            }

            if (keyHex != null && !keyHex.equals("")) {
                keyHex = keyHex.toUpperCase();
                // Each byte is built from two characters, so an odd trailing character is ignored:
                // "ABC" yields one byte.
                int length = keyHex.length() / 2;
                char[] chars = keyHex.toCharArray();
                keyBytes = new byte[length];
                for (int i = 0; i < length; i++) {
                    int pos = i * 2;
                    String hexDigits = StringDecoder.decode("").intern();
                    // The first character's index is shifted into the high four bits and OR-ed
                    // with the second's, so indices 10 and 3 give 0xA3.
                    int high = (byte) hexDigits.indexOf(chars[pos]) << 4;
                    keyBytes[i] = (byte) ((byte) hexDigits.indexOf(chars[pos + 1]) | high);
                }
            }

            // The decoded bytes are decrypted with PushConfig.keySecret and cached in the shared
            // field, so later calls return the cached key directly.
            PushConfig.encryptionKey = com.igexin.base.common.crypto.Crypto.decrypt(keyBytes, PushConfig.keySecret);
        }

        return PushConfig.encryptionKey;
    }

    /**
     * Uses the same two-characters-per-byte decoding as loadKey, without decryption or caching;
     * null or empty input returns null.
     */
    private static byte[] hexToBytes(String keyHex) {
        if (keyHex == null || keyHex.equals("")) {
            return null;
        }
        keyHex = keyHex.toUpperCase();
        int length = keyHex.length() / 2;
        char[] chars = keyHex.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            String hexDigits = StringDecoder.decode("").intern();
            int high = (byte) hexDigits.indexOf(chars[pos]) << 4;
            bytes[i] = (byte) ((byte) hexDigits.indexOf(chars[pos + 1]) | high);
        }
        return bytes;
    }
}
