/*
 * Hashes a string with a MessageDigest and returns the hex encoding, accepting only algorithm
 * names from a fixed list of three. Failures are logged and return an empty string instead of
 * throwing. These are an empty input or algorithm, an unlisted algorithm, and an encoding or
 * digest-lookup exception.
 */
package unnamed;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
    public static final String[] SUPPORTED_ALGORITHMS = new String[]{StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), StringDecoder.decode("").intern()};
    public static final String DEFAULT_ALGORITHM = "SHA";

    /**
     * Exact, case-sensitive match against the list. A null argument returns false, because
     * String.equals never matches null.
     */
    public static boolean isSupportedAlgorithm(String algorithm) {
        for (String str : SUPPORTED_ALGORITHMS) {
            if (str.equals(algorithm)) {
                return true;
            }
        }
        return false;
    }

    public static String hash(String input) {
        return hashWith(input, StringDecoder.decode("").intern());
    }

    public static String hashWith(String input, String algorithm) {
        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(algorithm)) {
            if (!isSupportedAlgorithm(algorithm)) {
                AppLog.error(DEFAULT_ALGORITHM, StringDecoder.decode("").intern());
                return "";
            }
            try {
                MessageDigest digest = MessageDigest.getInstance(algorithm);
                // The text is encoded with a named charset rather than the platform default before
                // it is hashed.
                digest.update(input.getBytes(StringDecoder.decode("").intern()));
                return Hex.encode(digest.digest());
            } catch (UnsupportedEncodingException e) {
                AppLog.error(DEFAULT_ALGORITHM, StringDecoder.decode("").intern());
            } catch (NoSuchAlgorithmException e) {
                AppLog.error(DEFAULT_ALGORITHM, StringDecoder.decode("").intern());
            }
            // Reached only after one of the two exceptions has been caught and logged.
            return "";
        }
        AppLog.error(DEFAULT_ALGORITHM, StringDecoder.decode("").intern());
        return "";
    }
}
