/*
 * Static helpers that load, decode and check X509 certificates. parseCertificate is the shared
 * decoder, and input reaches it from a bundled asset, from an encoded string, or from a JSON array
 * of encoded strings through parseStringList and toCertificates. verifyChain checks the validity
 * dates and each signature link of a chain against a starting certificate, then applies the CA
 * checks of isChainCa and isCa. verifySignature checks a detached signature with a certificate's
 * key, and the subject helpers compare one field of the subject name. The class keeps no state,
 * and caught failures are logged through SecurityLog and returned as null, false or an empty list.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {

    /**
     * True only when the basic constraints mark the certificate as a CA and the key usage
     * extension is present with bit 5, keyCertSign, set; a certificate without a key usage
     * extension gives false.
     */
    public static boolean isCa(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }

        if (certificate.getBasicConstraints() == -1) {
            // Not a CA certificate
            return false;
        }

        boolean[] keyUsage = certificate.getKeyUsage();
        return keyUsage != null && keyUsage[5];
    }

    /**
     * Reads one certificate from an app asset, using the factory type named by the string. A
     * caught lookup, read or parse failure is logged and gives null, and the finally block closes
     * the stream once it has been opened.
     */
    public static X509Certificate loadCertificate(Context context) {
        String TAG = H7520b0b0._se_v1("").intern();
        X509Certificate cert = null;
        InputStream tmp = null;

        try {
            tmp = context.getResources().getAssets().open(H7520b0b0._se_v1("").intern());
            cert = (X509Certificate) CertificateFactory.getInstance(H7520b0b0._se_v1("").intern()).generateCertificate(tmp);

        } catch (Resources.NotFoundException e) {
            SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern());
        } catch (IOException e) {
            SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern());
        } catch (CertificateException e) {
            SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern());
        } finally {
            if (tmp != null) {
                try { tmp.close(); } catch (IOException e) { SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern()); }
            }
        }

        return cert;
    }

    /**
     * Null or empty text returns null without decoding. Otherwise ByteUtils turns the text into
     * bytes for parseCertificate, so any parse failure also ends as null.
     */
    public static X509Certificate decodeCertificate(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        byte[] bytes = ByteUtils.decode(data);
        return parseCertificate(bytes);
    }

    public static X509Certificate parseCertificate(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        try {
            // Only the first certificate in the bytes is read, and a result that is not an
            // X509Certificate is returned as null, the same as a parse error.
            final Certificate certificate = CertificateFactory.getInstance(H7520b0b0._se_v1("").intern())
                    .generateCertificate(new ByteArrayInputStream(data));

            return certificate instanceof X509Certificate ? (X509Certificate)certificate : null;
        } catch (CertificateException e) {
            SecurityLog.INSTANCE.logError(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + e.getMessage());
        }

        return null;
    }

    /**
     * True only when the given certificate is valid now, every chain entry is non-null, valid now
     * and correctly signed, and isChainCa accepts the chain. A null or empty chain fails before
     * anything is logged.
     */
    public static boolean verifyChain(X509Certificate certificate, List<X509Certificate> chain) {
        if (chain == null || chain.size() == 0) {
            // Certificate chain is null or empty
            return false;
        }
        String TAG = H7520b0b0._se_v1("").intern();

        if (certificate == null) {
            SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern());

            return false;
        }

        try {
            certificate.checkValidity();
        } catch (CertificateExpiredException | CertificateNotYetValidException e) {
            SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern() + e.getMessage());

            return false;
        }

        // Links are checked from the end of the list back to index 0, each with the key of the
        // certificate checked before it: for [A, B, C], C must verify with the given certificate's
        // key, B with C's key and A with B's key.
        PublicKey previousPublicKey = certificate.getPublicKey();
        for (int i = chain.size() - 1; i >= 0; i--) {
            X509Certificate cert = chain.get(i);
            if (cert == null) {
                return false;
            }

            try {
                cert.verify(previousPublicKey);
                cert.checkValidity();
                // The key moves on only after both checks pass, so each link is verified against a
                // certificate that has itself been verified.
                previousPublicKey = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException
                    | SignatureException e) {
                // Chain link verification failed
                SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern() + e.getMessage());
                return false;
            }
        }

        // Reached only when every link passed; entry 0 is exempt from the CA test there.
        return isChainCa(chain);
    }

    /**
     * The signature covers the whole blob and is checked with the certificate's public key, using
     * the algorithm the certificate itself was signed with. An empty blob is accepted, but an
     * empty signature is rejected before verification starts.
     */
    public static boolean verifySignature(X509Certificate certificate, byte[] blob, byte[] signature) {
        String TAG = H7520b0b0._se_v1("").intern();
        if (certificate == null || blob == null || signature == null || signature.length == 0) {
            SecurityLog.INSTANCE.logWarning(TAG, H7520b0b0._se_v1("").intern());

            return false;
        }

        try {
            Signature verifier = Signature.getInstance(certificate.getSigAlgName());
            verifier.initVerify(certificate.getPublicKey());
            verifier.update(blob);

            return verifier.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException e) {
            SecurityLog.INSTANCE.logException(TAG, H7520b0b0._se_v1("").intern(), e);
        }

        return false;
    }

    /**
     * Every entry after index 0 must pass isCa, so empty and one-element lists return true; the
     * list itself must not be null because size() is called on it.
     */
    public static boolean isChainCa(List<X509Certificate> chain) {
        for (int i = 1; i < chain.size(); i++) {
            if (!isCa(chain.get(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Reads the string as a JSON array of encoded certificates. parseStringList returns nothing
     * for arrays of fewer than two entries, so a chain of one certificate comes back empty.
     */
    public static List<X509Certificate> parseCertificateChain(String data) {
        return toCertificates(parseStringList(data));
    }

    /**
     * A null list yields a new empty mutable list. Entries that fail to decode are logged and
     * dropped, so the result can be shorter than the input and its indexes need not match the
     * input's.
     */
    public static List<X509Certificate> toCertificates(List<String> data) {
        String TAG = H7520b0b0._se_v1("").intern();
        if (data == null) {
            SecurityLog.INSTANCE.logWarning(TAG, H7520b0b0._se_v1("").intern());
            return new ArrayList<>();
        }

        List<X509Certificate> certificates = new ArrayList<>(data.size());
        for (String raw : data) {
            X509Certificate certificate = decodeCertificate(raw);
            if (certificate != null) {
                certificates.add(certificate);
            } else {
                SecurityLog.INSTANCE.logError(TAG, H7520b0b0._se_v1("").intern());
            }
        }

        return certificates;
    }

    /**
     * This method and matchesSecondarySubjectField differ only in the fixed field name they pass
     * on.
     */
    public static boolean matchesPrimarySubjectField(X509Certificate certificate, String expected) {
        return matchesSubjectField(certificate, H7520b0b0._se_v1("").intern(), expected);
    }

    public static boolean matchesSecondarySubjectField(X509Certificate certificate, String expected) {
        return matchesSubjectField(certificate, H7520b0b0._se_v1("").intern(), expected);
    }

    /**
     * Gives false when the field is absent, because extractValue then returns null; otherwise the
     * match is exact and case-sensitive.
     */
    public static boolean matchesSubjectField(X509Certificate certificate, String field, String expected) {
        if (certificate == null || TextUtils.isEmpty(field) || TextUtils.isEmpty(expected)) {
            return false;
        }

        String value = extractValue(certificate.getSubjectDN().getName(), field);
        return expected.equals(value);
    }

    /**
     * The search runs on an upper-cased copy of subject, so field must be upper case to be found,
     * but the value is cut from the original string with its case kept.
     */
    public static String extractValue(String subject, String field) {
        int start = subject.toUpperCase(Locale.getDefault()).indexOf(field + H7520b0b0._se_v1("").intern());
        if (start == -1) {
            return null;
        }

        int end = subject.indexOf(H7520b0b0._se_v1("").intern(), start);
        // The value starts one character past the field name, so the appended marker is taken as
        // one character: a field of length 2 found at index 10 gives a value from index 13 up to
        // the next marker, or to the end of subject.
        int fieldEnd = start + field.length() + 1;
        return end != -1 ? subject.substring(fieldEnd, end) : subject.substring(fieldEnd);
    }

    /**
     * Arrays of zero or one entry and invalid JSON both give an immutable empty list, so callers
     * must not add to the result.
     */
    public static List<String> parseStringList(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            if (jsonArray.length() <= 1) {
                return Collections.emptyList();
            }

            List<String> output = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                output.add(jsonArray.getString(i));
            }

            return output;
        } catch (JSONException e) {
            SecurityLog.INSTANCE.logError(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern() + e.getMessage());
        }

        return Collections.emptyList();
    }
}
