/*
 * Supplies random bytes either straight from a platform SecureRandom or from an AES CTR-DRBG
 * seeded by one, chosen by the static useCtrDrbg flag. createSecureRandom picks the strong
 * instance on Android O and later and a named algorithm before that, then builds the DRBG on top
 * of it. randomBytes and randomBytesFromCtr fill arrays and randomHex hex-encodes them. When no
 * generator can be created, an empty array is returned instead of an exception.
 */
package unnamed;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.SP800SecureRandomBuilder;

public class SecureRandomHelper {
    /**
     * Both flags are mutable static state shared by all callers. logErrors is cleared after the
     * first unexpected failure, so later ones are not logged.
     */
    public static boolean logErrors = true;
    public static boolean useCtrDrbg = false;

    public static SecureRandom createSecureRandom() {
        String TAG = StringDecoder.decode("").intern();
        AppLog.info(TAG, StringDecoder.decode("").intern());
        SecureRandom sr = null;
        try {
            // Source of randomness
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                sr = SecureRandom.getInstanceStrong();
            } else {
                sr = SecureRandom.getInstance(StringDecoder.decode("").intern());
            }

            // AES engine
            AESEngine e = new AESEngine();
            // Nonce
            byte[] nonce = new byte[32];
            // The 32-byte nonce is drawn from the base generator before the DRBG is built.
            sr.nextBytes(nonce);
            // CTR-DRBG based on the AES engine with a 256-bit key
            SecureRandom drbg = (new SP800SecureRandomBuilder(sr, true))
                .setEntropyBitsRequired(384)
                .buildCTR(e, 256, nonce, false);

            // The builder gets the base generator with the true flag and needs 384 bits of
            // entropy. buildCTR gives an AES-based DRBG with a 256-bit key, and it replaces the
            // base generator only if building succeeds.
            sr = drbg;
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm leaves sr null, and randomBytesFromCtr maps that to an empty
            // array.
            AppLog.error(TAG, StringDecoder.decode("").intern());
        } catch (Throwable throwable) {
            if (logErrors) {
                AppLog.error(TAG, StringDecoder.decode("").intern() + throwable.getMessage() + StringDecoder.decode("").intern());
                logErrors = false;
            }
        }
        return sr;
    }

    public static byte[] randomBytesFromCtr(int len) {
        SecureRandom sr = createSecureRandom();
        if (sr == null) {
            return new byte[0];
        }

        byte[] randomBytes = new byte[len];
        sr.nextBytes(randomBytes);
        return randomBytes;
    }

    /**
     * With useCtrDrbg false, its initial value, a fresh platform generator fills the array
     * directly; otherwise the DRBG path is used. Example: randomBytes(16) gives 16 bytes, or 0
     * bytes if the algorithm lookup fails.
     */
    public static byte[] randomBytes(int len) {
        if (!useCtrDrbg) {
            byte[] randomBytes = new byte[len];
            try {
                SecureRandom sr = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    sr = SecureRandom.getInstanceStrong();
                } else {
                    sr = SecureRandom.getInstance(StringDecoder.decode("").intern());
                }

                sr.nextBytes(randomBytes);
            } catch (NoSuchAlgorithmException ex) {
                Log.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                return new byte[0];
            }
            return randomBytes;
        }
        return randomBytesFromCtr(len);
    }

    public static String randomHex(int numBytes) {
        return Hex.encode(randomBytes(numBytes));
    }
}
