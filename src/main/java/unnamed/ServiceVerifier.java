/*
 * Finds the installed apps that handle a configured intent, checks each one's signing certificate,
 * and returns a scored VerifyResult for every app that passes. configure must run first, because
 * it sets the intent, the metadata keys and the whitelists; verifyServices then queries the
 * package manager and works out the vendor string before handing off to verifyResolveInfos. For
 * each package, the first signature is hashed and turned to hex, and buildResult accepts it one of
 * two ways: a signed metadata payload checked against a certificate chain, or a per-package
 * fingerprint whitelist. The per-candidate scores are held in instance fields that every iteration
 * overwrites.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceVerifier {
    public Context context;
    public String action;
    public String expectedIssuer;
    public String expectedSubject;
    public String signatureKey;
    public String certificateKey;
    /**
     * Maps a package name to the hex fingerprints accepted for it when its metadata carries
     * neither signature key.
     */
    public Map<String, String[]> allowedSignatures = new HashMap<>();
    /**
     * Base priority per package, used only on the whitelist path; a package allowed in
     * allowedSignatures is expected to have an entry here too.
     */
    public Map<String, Integer> priorities = new HashMap<>();
    public int queryFlags;
    public List<String> packageNames = new ArrayList<>();
    /**
     * Each rule pairs a metadata key, a(), with an expected value, b(), compared against the
     * metadata value's toString().
     */
    public List<ServiceVerifyKit.b> matchRules = new ArrayList<>();
    /**
     * 1 means every rule must match and the score is 0 or 1; 2 counts how many rules match; any
     * other value scores 0.
     */
    public int matchMode = 0;
    public String manufacturerKey;
    public String systemPropertyKey;
    /**
     * Filled in by verifyServices before any result is built, and compared by checkManufacturer.
     */
    public String vendor;
    public Intent queryIntent;
    public ServiceVerifyKit.Builder.ComponentType componentType;
    public int priority = 0;
    /**
     * Scratch scores shared across loop iterations; inWhitelist and ruleMatchCount keep their
     * previous value whenever their source list is empty.
     */
    public int signatureMatched = 0;
    public int inWhitelist = 0;
    public int ruleMatchCount = 0;

    public ServiceVerifier(Context context) {
        this.context = context;
    }

    /**
     * Loads a class by a decoded name and calls one of its static methods, which takes a single
     * String, with the given argument. Any failure while loading the class, finding the method or
     * invoking it is logged and gives "", so the caller always receives a non-null string unless
     * the invoked method itself returns null.
     */
    public static String callStaticStringMethod(String className) {
        String TAG = StringDecoder.decode("").intern();
        String TYPE = StringDecoder.decode("").intern();
        Class<?> clazz;
        try {
            clazz = Class.forName(TYPE);
        } catch (ClassNotFoundException e) {
            VerifierLog.INSTANCE.log(TAG, StringDecoder.decode("").intern());
            return "";
        } catch (Exception e) {
            VerifierLog.INSTANCE.log(TAG, StringDecoder.decode("").intern());
            return "";
        }
        String METHOD = StringDecoder.decode("").intern();
        try {
            Method method = clazz.getMethod(METHOD, String.class);
            return (String) method.invoke(null, className);
        } catch (Exception e) {
            VerifierLog.INSTANCE.log(TAG, StringDecoder.decode("").intern());
            return "";
        }
    }

    /**
     * Adds a metadata integer to the priority; when the key is absent or reading it throws, 1000
     * is added instead. For example, priority 5 with no key gives 1005, and priority 5 with the
     * key holding 3 gives 8.
     */
    public final int getVersionOffset(Bundle metaData, int value) {
        String key = StringDecoder.decode("").intern();
        if (!metaData.containsKey(key)) {
            return value + 1000;
        }
        try {
            return metaData.getInt(key) + value;
        } catch (Exception e) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + metaData.getString(key) + StringDecoder.decode("").intern());
            return value + 1000;
        }
    }

    public final int countMatchingRules(Bundle metaData, int mode, List<ServiceVerifyKit.b> rules) {
        int count = 0;
        // In mode 1, one missing or unequal rule returns 0 straight away, and the result is 1 only
        // if the loop finishes. An empty rule list also gives 0, but buildResult never calls this
        // with an empty list.
        for (ServiceVerifyKit.b rule : rules) {
            if (mode == 1) {
                // every rule has to match
                if (!metaData.containsKey(rule.a()) || !metaData.get(rule.a()).toString().equals(rule.b())) {
                    return 0;
                }
                count = 1;
            } else if (mode == 2) {
                if (metaData.containsKey(rule.a()) && metaData.get(rule.a()).toString().equals(rule.b())) {
                    count++;
                }
            } else {
                VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
        return count;
    }

    /**
     * Returns 1 when the metadata vendor matches ignoring case, -1 when it is present but differs,
     * and 0 when the key is missing.
     */
    public final int checkManufacturer(Bundle metaData, String vendor) {
        if (metaData.containsKey(manufacturerKey)) {
            return metaData.getString(manufacturerKey).equalsIgnoreCase(vendor) ? 1 : -1;
        }
        return 0;
    }

    /**
     * Scans the whole list without stopping early and returns 1 if any entry equals the name;
     * duplicates make no difference.
     */
    public final int containsPackage(String packageName, List<String> packages) {
        int found = 0;
        for (String pkg : packages) {
            if (pkg.equals(packageName)) {
                found = 1;
            }
        }
        return found;
    }

    /**
     * The result is null when there is no metadata or the chosen signature check fails, and
     * verifyResolveInfos drops those packages. If only one of the two metadata keys is present,
     * the certificate path is still chosen, and checkCertificateMeta then rejects the package.
     */
    public final VerifyResult buildResult(PackageInfo packageInfo, String certificateB64, String packageName, int resolvePriority) {
        Bundle metaData = packageInfo.applicationInfo.metaData;
        if (metaData == null) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + packageName + StringDecoder.decode("").intern());
            return null;
        }
        int manufacturerMatch = checkManufacturer(metaData, vendor);
        boolean hasMetaCertificate = metaData.containsKey(signatureKey) || metaData.containsKey(certificateKey);
        if (hasMetaCertificate) {
            if (!checkCertificateMeta(metaData, packageName, certificateB64)) {
                VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + packageName);
                return null;
            }
            // On the metadata-certificate path, the resolver's own priority is used and
            // signatureMatched stays 0.
            signatureMatched = 0;
            priority = resolvePriority;
        } else {
            if (!isAllowedSignature(packageName, certificateB64)) {
                VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + packageName);
                return null;
            }
            // On the whitelist path, signatureMatched is 1 and the base priority comes from the
            // priorities map.
            signatureMatched = 1;
            priority = priorities.get(packageName);
        }
        if (!packageNames.isEmpty()) {
            inWhitelist = containsPackage(packageName, packageNames);
        }
        if (!matchRules.isEmpty()) {
            ruleMatchCount = countMatchingRules(metaData, matchMode, matchRules);
        }
        // The final version combines the chosen priority with the metadata offset, for example
        // 1000 + priority when the offset key is absent.
        int finalVersion = getVersionOffset(metaData, priority);
        return new VerifyResult(packageName, finalVersion, signatureMatched, manufacturerMatch, inWhitelist, ruleMatchCount);
    }

    /**
     * Activities and broadcast receivers resolve through activityInfo. Every other type, including
     * a null componentType, reads serviceInfo.
     */
    public final String getPackageName(ResolveInfo resolveInfo) {
        if (componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY
                || componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            return resolveInfo.activityInfo.applicationInfo.packageName;
        }
        return resolveInfo.serviceInfo.applicationInfo.packageName;
    }

    /**
     * Returns null rather than an empty list when nothing resolves. The vendor comes from
     * Build.MANUFACTURER unless systemPropertyKey is set, in which case the reflective lookup
     * decides it and a failed lookup leaves it as "".
     */
    public List<VerifyResult> verifyServices() {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfoList = queryComponents(packageManager);
        if (resolveInfoList.size() == 0) {
            return null;
        }
        if (TextUtils.isEmpty(systemPropertyKey)) {
            vendor = Build.MANUFACTURER;
        } else {
            vendor = callStaticStringMethod(systemPropertyKey);
        }
        // 0x80 = GET_META_DATA, 0x40 = GET_SIGNATURES
        int flags = 0x80 | 0x40 | queryFlags;
        return verifyResolveInfos(resolveInfoList, packageManager, flags);
    }

    /**
     * A null componentType builds a fresh intent from action; every other type uses the configured
     * queryIntent.
     */
    public final List<ResolveInfo> queryComponents(PackageManager packageManager) {
        List<ResolveInfo> components;
        if (componentType == null) {
            components = packageManager.queryIntentServices(new Intent(action), queryFlags);
        } else if (componentType == ServiceVerifyKit.Builder.ComponentType.ACTIVITY) {
            components = packageManager.queryIntentActivities(queryIntent, queryFlags);
        } else if (componentType == ServiceVerifyKit.Builder.ComponentType.BROADCAST) {
            components = packageManager.queryBroadcastReceivers(queryIntent, queryFlags);
        } else {
            components = packageManager.queryIntentServices(queryIntent, queryFlags);
        }
        return components;
    }

    /**
     * Each package is skipped, after a log entry, if it cannot be found, has no applicationInfo,
     * has no signatures, has an empty first signature, or the digest algorithm is unavailable.
     * Only signatures[0] is hashed, so any further signatures play no part in the result.
     */
    public final List<VerifyResult> verifyResolveInfos(List<ResolveInfo> resolveInfoList, PackageManager packageManager, int flags) {
        String TAG = StringDecoder.decode("").intern();
        String PREFIX = StringDecoder.decode("").intern();
        List<VerifyResult> results = new ArrayList<>();
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = getPackageName(resolveInfo);
            PackageInfo packageInfo;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, flags);
            } catch (PackageManager.NameNotFoundException ignored) {
                VerifierLog.INSTANCE.log(TAG, PREFIX + packageName + StringDecoder.decode("").intern());
                continue;
            }
            if (packageInfo.applicationInfo == null) {
                VerifierLog.INSTANCE.log(TAG, PREFIX + packageName + StringDecoder.decode("").intern());
                continue;
            } else if (packageInfo.signatures == null || packageInfo.signatures.length <= 0) {
                VerifierLog.INSTANCE.log(TAG, PREFIX + packageName + StringDecoder.decode("").intern());
                continue;
            } else {
                Signature[] signatures = packageInfo.signatures;
                byte[] certBytes = signatures[0].toByteArray();
                if (certBytes.length == 0) {
                    VerifierLog.INSTANCE.log(TAG, PREFIX + packageName + StringDecoder.decode("").intern());
                    continue;
                } else {
                    MessageDigest messageDigest;
                    try {
                        messageDigest = MessageDigest.getInstance(StringDecoder.decode("").intern());
                    } catch (NoSuchAlgorithmException e) {
                        VerifierLog.INSTANCE.log(TAG, PREFIX + packageName + StringDecoder.decode("").intern());
                        continue;
                    }
                    byte[] digest = messageDigest.digest(certBytes);
                    // This hex fingerprint is what both isAllowedSignature and the signed payload
                    // compare against, despite the parameter name certificateB64.
                    String fingerprint = HexUtils.toHex(digest, true);
                    VerifyResult result = buildResult(packageInfo, fingerprint, packageName, resolveInfo.priority);
                    if (result == null) {
                        continue;
                    }
                    results.add(result);
                }
            }
        }
        return results;
    }

    /**
     * Overwrites the whole configuration, including the lists and maps, which are stored by
     * reference rather than copied into new collections here.
     */
    public void configure(String action, String expectedIssuer, String expectedSubject, String signatureKey, String certificateKey,
                          Map<String, String[]> allowedSignatures, Map<String, Integer> priorities, int queryFlags, List<String> packageNames,
                          List<ServiceVerifyKit.b> matchRules, int matchMode, String manufacturerKey, String systemPropertyKey,
                          Intent queryIntent, ServiceVerifyKit.Builder.ComponentType componentType) {
        this.action = action;
        this.expectedIssuer = expectedIssuer;
        this.expectedSubject = expectedSubject;
        this.signatureKey = signatureKey;
        this.certificateKey = certificateKey;
        this.allowedSignatures = allowedSignatures;
        this.priorities = priorities;
        this.queryFlags = queryFlags;
        this.packageNames = packageNames;
        this.matchRules = matchRules;
        this.matchMode = matchMode;
        this.manufacturerKey = manufacturerKey;
        this.systemPropertyKey = systemPropertyKey;
        this.queryIntent = queryIntent;
        this.componentType = componentType;
    }

    /**
     * Both keys must be present. The signed payload is the package name, a decoded separator, and
     * the hex fingerprint, so a signature made for one package or certificate does not verify for
     * another.
     */
    public final boolean checkCertificateMeta(Bundle metaData, String packageName, String certificateB64) {
        if (!metaData.containsKey(signatureKey) || !metaData.containsKey(certificateKey)) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + packageName + StringDecoder.decode("").intern());
            return false;
        }
        String payLoad = packageName + StringDecoder.decode("").intern() + certificateB64;
        String signature = metaData.getString(signatureKey);
        String certificates = metaData.getString(certificateKey);
        boolean ok = verifySignature(payLoad, signature, certificates);
        if (!ok) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return ok;
        }
        return ok;
    }

    /**
     * Exact, case-sensitive comparison of the fingerprint against the package's listed values; a
     * missing entry or a null array rejects the package.
     */
    public final boolean isAllowedSignature(String packageName, String certificateB64) {
        if (!allowedSignatures.containsKey(packageName)) {
            return false;
        }
        String[] whitelist = allowedSignatures.get(packageName);
        if (whitelist == null) {
            return false;
        }
        for (String allowed : whitelist) {
            if (certificateB64.equals(allowed)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order and the first failure returns false. The order is: non-empty inputs, a
     * non-empty parsed chain, the chain verified against the certificate loaded from the context,
     * then two subject fields of the leaf certificate (index 0) against expectedIssuer and
     * expectedSubject, and finally the signature over the encoded data.
     */
    public final boolean verifySignature(String data, String signatureB64, String certificatesB64) {
        if (TextUtils.isEmpty(signatureB64) || TextUtils.isEmpty(certificatesB64)) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        List<X509Certificate> certificates = CertificateUtils.parseCertificateChain(certificatesB64);
        if (certificates.size() == 0) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        if (!CertificateUtils.verifyChain(CertificateUtils.loadCertificate(context), certificates)) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        X509Certificate leafCert = certificates.get(0);
        if (!CertificateUtils.matchesPrimarySubjectField(leafCert, expectedIssuer)) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        if (!CertificateUtils.matchesSecondarySubjectField(leafCert, expectedSubject)) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return false;
        }
        // If the charset is unsupported, the exception is only logged, and dataBytes stays null
        // but is still passed to the final verification.
        byte[] dataBytes = null;
        try {
            dataBytes = data.getBytes(StringDecoder.decode("").intern());
        } catch (UnsupportedEncodingException e) {
            VerifierLog.INSTANCE.logException(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), e);
        }
        byte[] signatureBytes = ByteUtils.decode(signatureB64);
        boolean verified = CertificateUtils.verifySignature(leafCert, dataBytes, signatureBytes);
        if (!verified) {
            VerifierLog.INSTANCE.log(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            return verified;
        }
        return verified;
    }
}
