/*
 * Loads two key arrays from SecurityUtils into shared static state and exposes helpers that pass
 * those keys, or caller data, to SecurityUtils. The static initializer and reinitialize set
 * available only when SecurityUtils reports loadSuccess and every key-derived value checks
 * non-null. errorMessage records why loading failed. Other helpers Base64-encode digests of
 * concatenated byte arrays, hash fixed-layout packet headers, and split large inputs into blocks.
 * reinitialize overwrites the same static keys every other method reads.
 */
package com.igexin.push.check;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.bytes.AddressParser;
import com.igexin.base.util.crypto.CipherUtils;
import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.message.PacketData;
import com.igexin.push.core.PushConfig;
import com.igexin.push.extension.mod.SecurityUtils;

import java.security.MessageDigest;

public class CryptoHelper {

    private static final String logTag = "";
    /**
     * Next value handed out by nextCounter; reinitialize does not reset it.
     */
    private static int counter = 0;
    private static byte[] publicKey;
    private static byte[] privateKey;
    /**
     * Defaults to false and stays false when SecurityUtils.loadSuccess is false, since nothing is
     * loaded then.
     */
    private static boolean available;
    private static final int BLOCK_SIZE = 200;
    /**
     * Public because DiagnosticReport.buildReport appends it to the uploaded report whenever it is
     * non-null.
     */
    public static String errorMessage = "";

    static {
        try {
            if (SecurityUtils.loadSuccess) {
                publicKey = SecurityUtils.e();
                privateKey = SecurityUtils.a();

                // The && chain short-circuits left to right, so a null key stops the later
                // SecurityUtils calls from receiving it.
                available = publicKey != null && privateKey != null && SecurityUtils.h(publicKey) != null
                        && SecurityUtils.d(privateKey) != null && SecurityUtils.j() != null
                        && readKeyString() != null;
            }
        } catch (Throwable e) {
            DebugLog.log(logTag + StringDecoder.decode("").intern() + e.toString());
            available = false;
            errorMessage = e.getMessage();
        }
        // A thrown exception's message takes precedence; only when it is empty or null is
        // SecurityUtils.errorMsg used as the reason.
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = SecurityUtils.errorMsg;
        }

        if (!available) {
            DebugLog.log(logTag + StringDecoder.decode("").intern());
            // Falls back to a fixed decoded message, so a failed load always leaves some reason
            // text.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = StringDecoder.decode("").intern();
            }
        } else {
            DebugLog.log(logTag + StringDecoder.decode("").intern());
        }
    }

    public static boolean isAvailable() {
        return available;
    }

    private static byte[] loadPrivateKey() {
        return SecurityUtils.a();
    }

    private static byte[] loadPublicKey() {
        return SecurityUtils.e();
    }

    private static byte[] loadSecretHash() {
        return SecurityUtils.d(privateKey);
    }

    /**
     * Repeats the initializer's load so a caller can retry. Unlike the initializer, it leaves
     * errorMessage untouched, so that field keeps the earlier reason.
     */
    public static boolean reinitialize() {
        try {
            if (SecurityUtils.loadSuccess) {
                publicKey = SecurityUtils.e();
                privateKey = SecurityUtils.a();
                available = publicKey != null && privateKey != null && SecurityUtils.h(publicKey) != null
                        && SecurityUtils.d(privateKey) != null && SecurityUtils.j() != null
                        && readKeyString() != null;
            }
        } catch (Throwable e) {
            DebugLog.log(logTag + StringDecoder.decode("").intern() + e.toString());
            available = false;
        }

        if (!available) {
            DebugLog.log(logTag + StringDecoder.decode("").intern());
        } else {
            DebugLog.log(logTag + StringDecoder.decode("").intern());
        }
        return available;
    }

    /**
     * Returns the current value, then increments it: the first call yields 0 and the second yields
     * 1.
     */
    public static int nextCounter() {
        int i = counter;
        counter += 1;
        return i;
    }

    /**
     * Joins the IdProvider id bytes (default charset) with SecurityUtils.d(privateKey) and
     * Base64-encodes them with flag 2, which is NO_WRAP. For example, a 4-byte id and a 16-byte
     * value give 20 bytes, which become 28 characters.
     */
    public static String buildKeyString() {
        byte[] hash = SecurityUtils.d(privateKey);
        byte[] key = IdProvider.getId().getBytes();
        byte[] data = new byte[key.length + hash.length];
        // Since copying starts at index 0, the returned value serves as the position where the
        // second array begins.
        int offset = AddressParser.copy(key, 0, data, 0, key.length);
        AddressParser.copy(hash, 0, data, offset, hash.length);
        return Base64.encodeToString(data, 2);
    }


    /**
     * Returns SecurityUtils.k() as a string and writes it to the debug log. The initializer treats
     * a null result as unavailable.
     */
    private static String readKeyString() {
        byte[] data = SecurityUtils.k();
        if (data != null) {
            String raw = new String(data);
            DebugLog.log(logTag + StringDecoder.decode("").intern() + raw);
            return raw;
        }

        return null;
    }

    /**
     * Hashes the bytes of str followed by data and Base64-encodes the digest without line breaks.
     * An empty data array hashes str alone.
     */
    public static String encode(String str, byte[] data) {
        byte[] bytes = str.getBytes();
        byte[] stream = new byte[bytes.length + data.length];
        int offset = AddressParser.copy(bytes, 0, stream, 0, bytes.length);
        if (data.length > 0) {
            AddressParser.copy(data, 0, stream, offset, data.length);
        }
        return Base64.encodeToString(messageDigest(stream), 2);
    }

    /**
     * The algorithm name comes from StringDecoder. Any failure, such as an unknown algorithm,
     * returns null instead of throwing.
     */
    private static byte[] messageDigest(byte[] input) {
        try {
            return MessageDigest.getInstance(StringDecoder.decode("").intern()).digest(input);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encrypt(byte[] data) {
        return CipherUtils.encrypt(data, PushConfig.encryptKey);
    }

    public static byte[] getPublicKey() {
        return SecurityUtils.h(publicKey);
    }

    public static byte[] sign(byte[] data, byte[] key) {
        return SecurityUtils.b(privateKey, data, key);
    }

    public static byte[] verifyPublic(byte[] data, byte[] key) {
        return SecurityUtils.g(publicKey, data, key);
    }

    public static byte[] decryptPublic(byte[] data, byte[] key) {
        return SecurityUtils.f(publicKey, data, key);
    }

    public static byte[] getSecretKey() {
        return SecurityUtils.j();
    }

    public static byte[] transformPrivate(byte[] data, byte[] key) {
        return SecurityUtils.c(privateKey, data, key);
    }

    public static byte[] unwrap(byte[] keyWrap, byte[] wrapping) {
        return SecurityUtils.m(keyWrap, wrapping);
    }

    /**
     * Uses the same algorithm lookup as messageDigest but feeds the input through update; hash
     * simply delegates here.
     */
    public static byte[] digest(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("").intern());
            md.update(data);
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hash(byte[] data) {
        return digest(data);
    }

    // Layout: 4-byte int, 4-byte int, 2-byte length, 1-byte type, then the payload
    public static byte[] buildPacket(PacketData data, int sequenceId, int timestamp) {
        // The header takes 4+4+2+1 = 11 bytes, so a 5-byte payload gives a 16-byte buffer. The
        // cast to short keeps only the low 16 bits of the length, and the method returns the
        // buffer's digest, not the buffer itself.
        byte[] buffer = new byte[11 + data.length];
        AddressParser.writeInt(sequenceId, buffer, 0);
        AddressParser.writeInt(timestamp, buffer, 4);
        AddressParser.writeShort((short) data.length, buffer, 8);
        buffer[10] = (byte) data.type;
        AddressParser.copy(data.payload, 0, buffer, 11, data.length);
        return messageDigest(buffer);
    }

    private static byte[] decryptRaw(byte[] data, byte[] key) {
        return SecurityUtils.l(data, key);
    }

    // Larger inputs are split into 200-byte blocks, each producing 256 bytes of output
    private static byte[] encryptBlocks(byte[] data) {
        int length = data.length;

        // Inputs of up to 214 bytes go to SecurityUtils.i in a single call, with no splitting.
        if (length <= 214) {
            return SecurityUtils.i(data);
        }

        // Example: 450 bytes gives 450 % 200 = 50, so there are 3 blocks of 200, 200 and 50 bytes,
        // and the result buffer is 768 bytes.
        int remainder = length % BLOCK_SIZE;
        int blockCount;
        if (remainder == 0) {
            blockCount = length / BLOCK_SIZE;
        } else {
            blockCount = length / BLOCK_SIZE + 1;
        }

        byte[] result = new byte[256 * blockCount];
        int offset = 0;
        for (int i = 0; i < blockCount; i++) {
            int chunkLen;
            if (i < blockCount - 1) {
                chunkLen = BLOCK_SIZE;
            } else {
                // The last block takes whatever remains, which is a full 200 bytes when the length
                // is an exact multiple of 200.
                chunkLen = length - i * BLOCK_SIZE;
            }

            byte[] chunk = new byte[chunkLen];
            AddressParser.copy(data, i * BLOCK_SIZE, chunk, 0, chunkLen);
            byte[] encrypted = SecurityUtils.i(chunk);
            // The offset advances by the count copied, so each block's output lands directly after
            // the previous one.
            offset += AddressParser.copy(encrypted, 0, result, offset, encrypted.length);
        }

        return result;
    }
}
