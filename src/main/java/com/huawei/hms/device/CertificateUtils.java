/*
 * Loads, parses and checks X.509 certificates. Certificates come from a keystore asset, from a
 * Base64 string, or from a JSON array of Base64 strings through parseCertChain, parseCertJsonArray
 * and parseCertificates. verifyCertChain checks that each list entry is valid and was signed by
 * the previous key, starting from the leaf's key, then requires CA flags through isCaChain.
 * matchSubjectName compares a subject DN field, and verifyDataSignature checks a Base64 signature
 * over a text body. Caught failures are logged through HMSLog and returned as null, false or an
 * empty list instead of being thrown.
 */
package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class CertificateUtils {

  /**
   * The field name plus a fixed suffix is searched in the upper-cased text, but the value is cut
   * from the original text, so it keeps its case. The value starts one character after the field
   * name and ends before the next separator, or at the end of the text when none follows. An
   * absent field gives null.
   */
  public static String extractField(String contents, String field) {
    String tag = field;
    int start = contents.toUpperCase(Locale.getDefault()).indexOf(tag + StringDecoder._se_v1("").intern());
    if (start == -1) {
      return null;
    }
    String sep = StringDecoder._se_v1("").intern();
    int end = contents.indexOf(sep, start);
    if (end != -1) {
      return contents.substring(start + tag.length() + 1, end);
    }
    return contents.substring(start + tag.length() + 1);
  }

  /**
   * Delegates to the keystore loader with a fixed alias.
   */
  public static X509Certificate loadDefaultCertificate(Context context) {
    String assetFile = StringDecoder._se_v1("").intern();
    return loadCertificateFromKeyStore(context, assetFile);
  }

  /**
   * assetFile is used as the alias looked up in the keystore, while the asset that is opened is
   * fixed. Returns null for a null context or empty alias, a missing alias, a non-X.509 entry, or
   * any caught load or parse failure.
   */
  public static X509Certificate loadCertificateFromKeyStore(Context context, String assetFile) {
    String tag = StringDecoder._se_v1("").intern();
    if (context == null || TextUtils.isEmpty(assetFile)) {
      String message = StringDecoder._se_v1("").intern();
      HMSLog.e(tag, message);
      return null;
    }
    InputStream inStream = null;
    try {
      String keystoreType = StringDecoder._se_v1("").intern();
      KeyStore keyStore = KeyStore.getInstance(keystoreType);
      String assetName = StringDecoder._se_v1("").intern();
      inStream = context.getAssets().open(assetName);
      char[] storePasswd = "".toCharArray();
      keyStore.load(inStream, storePasswd);
      if (!keyStore.containsAlias(assetFile)) {
        String messagePrefix = StringDecoder._se_v1("").intern();
        String message = messagePrefix + assetFile;
        HMSLog.e(tag, message);
        return null;
      }

      Certificate certificate = keyStore.getCertificate(assetFile);
      if (!(certificate instanceof X509Certificate)) {
        return null;
      }
      X509Certificate cert = (X509Certificate) certificate;
      // An expired or not-yet-valid certificate throws a CertificateException subclass, which is
      // caught below, so the method returns null.
      cert.checkValidity();

      return cert;
    } catch (KeyStoreException
        | IOException
        | CertificateException
        | NoSuchAlgorithmException ex) {
      HMSLog.e(tag, StringDecoder._se_v1("").intern() + ex.getMessage());
    } finally {
      // Runs on every exit, including the early returns inside the try.
      IOUtils.closeQuietly(inStream);
    }
    return null;
  }

  public static X509Certificate parseCertificateBase64(String baseCert) {
    // Null or empty input gives null without logging.
    if (TextUtils.isEmpty(baseCert)) {
      return null;
    }

    try {
      byte[] rawCert = Base64.decode(baseCert);
      return parseCertificate(rawCert);
    } catch (IllegalArgumentException argEx) {
      String tag = StringDecoder._se_v1("").intern();
      String messagePrefix = StringDecoder._se_v1("").intern();
      String message = messagePrefix + argEx.getMessage();
      HMSLog.e(tag, message);
      return null;
    }
  }

  public static X509Certificate parseCertificate(byte[] rawCert) {
    X509Certificate x509Certificate;
    try {
      String certificateType = StringDecoder._se_v1("").intern();
      CertificateFactory cf = CertificateFactory.getInstance(certificateType);
      InputStream stream = new ByteArrayInputStream(rawCert);
      // Unparsable bytes raise CertificateException, which is logged and mapped to null.
      x509Certificate = (X509Certificate) cf.generateCertificate(stream);
    } catch (CertificateException ex) {
      String tag = StringDecoder._se_v1("").intern();
      String messagePrefix = StringDecoder._se_v1("").intern();
      String message = messagePrefix + ex.getMessage();
      HMSLog.e(tag, message);
      return null;
    }
    return x509Certificate;
  }

  public static boolean isCaCertificate(X509Certificate cert) {
    if (cert == null) {
      return false;
    }
    // getBasicConstraints returns -1 when the certificate is not a CA, so such certificates fail
    // before the key usage is read.
    if (cert.getBasicConstraints() == -1) {
      return false;
    }

    // bit 5 of the key usage is keyCertSign
    boolean[] keyUsage = cert.getKeyUsage();
    int index = 5;
    // A missing key usage extension gives null, which counts as not a CA.
    if (keyUsage != null && keyUsage.length > index) {
      return keyUsage[index];
    }

    return false;
  }

  public static boolean checkSubjectField(X509Certificate cert, String expectedValue) {
    // Same matching as checkSubjectName, but with a different fixed DN field.
    String key = StringDecoder._se_v1("").intern();
    return matchSubjectName(cert, key, expectedValue);
  }

  public static boolean verifyDataSignature(
      X509Certificate cert, String body, String signatureBase64) {
    try {
      // The body is encoded with a fixed charset before verifying; an unsupported charset or bad
      // Base64 returns false.
      byte[] data = body.getBytes(StringDecoder._se_v1("").intern());
      byte[] signature = Base64.decode(signatureBase64);

      return verifySignatureBytes(cert, data, signature);
    } catch (UnsupportedEncodingException | IllegalArgumentException ex) {
      String tag = StringDecoder._se_v1("").intern();
      String messagePrefix = StringDecoder._se_v1("").intern();
      String message = messagePrefix + ex.getMessage();
      HMSLog.e(tag, message);
      return false;
    }
  }

  public static boolean verifyCertChain(
      X509Certificate leafCert, List<X509Certificate> intermediateCertList) {
    // An empty or null chain fails at once, before the leaf is looked at.
    if (intermediateCertList == null || intermediateCertList.size() == 0) {
      return false;
    }

    String tag = StringDecoder._se_v1("").intern();
    if (leafCert == null) {
      String message = StringDecoder._se_v1("").intern();
      HMSLog.e(tag, message);
      return false;
    }

    // 验证证书链签名
    PublicKey lastPublicKey = leafCert.getPublicKey();
    // Each entry must be currently valid and signed by the key of the certificate before it, with
    // the first entry signed by the leaf's key. For a list [A, B], A is verified with the leaf key
    // and B with A's key. A null entry, such as parseCertificates leaves for an unparsable string,
    // fails the chain.
    for (X509Certificate cert : intermediateCertList) {
      try {
        if (cert == null) {
          return false;
        }
        cert.checkValidity();
        cert.verify(lastPublicKey);
        lastPublicKey = cert.getPublicKey();
      } catch (CertificateException
          | NoSuchAlgorithmException
          | InvalidKeyException
          | NoSuchProviderException
          | SignatureException ex) {
        HMSLog.e(tag, StringDecoder._se_v1("").intern() + ex.getMessage());
        return false;
      }
    }

    // 验证证书链的ca属性
    return isCaChain(intermediateCertList);
  }

  public static boolean verifySignatureBytes(X509Certificate cert, byte[] data, byte[] signature) {
    try {
      String sigAlgName = cert.getSigAlgName();
      // The algorithm is the one the certificate itself was signed with, so the data signature
      // must use that same algorithm.
      Signature sig = Signature.getInstance(sigAlgName);
      sig.initVerify(cert.getPublicKey());
      sig.update(data);
      return sig.verify(signature);
    } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException ex) {
      String tag = StringDecoder._se_v1("").intern();
      String messagePrefix = StringDecoder._se_v1("").intern();
      String message = messagePrefix + ex.getMessage();
      HMSLog.e(tag, message);
    }

    return false;
  }

  public static boolean isCaChain(List<X509Certificate> intermediateCertList) {
    // 只校验1~n-1的证书，证书列表的最后一个证书不用校验是否为ca证书
    for (int index = 0; index < intermediateCertList.size() - 1; index++) {
      X509Certificate cert = intermediateCertList.get(index);
      if (!isCaCertificate(cert)) {
        return false;
      }
    }
    return true;
  }

  public static List<X509Certificate> parseCertChain(String certJsonArray) {
    List<String> base64List = parseCertJsonArray(certJsonArray);
    return parseCertificates(base64List);
  }

  public static List<X509Certificate> parseCertificates(List<String> certChainBase64) {
    List<X509Certificate> x509CertList = new ArrayList<X509Certificate>(certChainBase64.size());
    // A string that fails to parse adds null in its place, which keeps positions aligned with the
    // input.
    for (String base64 : certChainBase64) {
      x509CertList.add(parseCertificateBase64(base64));
    }

    return x509CertList;
  }

  public static boolean checkSubjectName(X509Certificate cert, String serveName) {
    String key = StringDecoder._se_v1("").intern();
    return matchSubjectName(cert, key, serveName);
  }

  public static boolean matchSubjectName(X509Certificate cert, String key, String serveName) {
    if (cert == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(serveName)) {
      return false;
    }

    String subjectDn = cert.getSubjectDN().getName();
    String value = extractField(subjectDn, key);
    // An absent field gives a null value, so the comparison is false.
    return serveName.equals(value);
  }

  public static List<String> parseCertJsonArray(String certJsonArray) {
    try {
      JSONArray array = new JSONArray(certJsonArray);
      // An array of zero or one entries yields an empty list, which verifyCertChain rejects.
      if (array.length() <= 1) {
        return Collections.emptyList();
      } else {
        List<String> certBase64List = new ArrayList<>(array.length());
        for (int index = 0; index < array.length(); index++) {
          certBase64List.add(array.getString(index));
        }

        return certBase64List;
      }
    } catch (JSONException ex) {
      String message = StringDecoder._se_v1("").intern() + ex.getMessage();
      HMSLog.e(StringDecoder._se_v1("").intern(), message);
      return Collections.emptyList();
    }
  }
}
