package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/** Finds the trusted package that serves an intent, through unnamed.ServiceVerifier. */
public class ServiceVerifyKit {
    /** The meta-data under which a serving package carries its signature of its name and certificate. */
    public static final String META_SIGNATURE = "com.huawei.appgallery.serviceverifykit.signature";

    /** The meta-data under which a serving package carries the certificate chain of that signature. */
    public static final String META_CERTIFICATE_CHAIN = "com.huawei.appgallery.serviceverifykit.certchain";

    /** The meta-data under which a serving package names its manufacturer. */
    public static final String META_MANUFACTURER = "com.huawei.appgallery.serviceverifykit.manufacturer";

    /** The names the chain's signing certificate must carry (its first and second subject fields). */
    public static final String EXPECTED_ISSUER = "app.shell service signer";

    public static final String EXPECTED_SUBJECT = "app.shell";

    /** A meta-data rule: key a() must hold value b(). */
    public static class b {
        private final String key;
        private final String value;

        public b(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String a() {
            return key;
        }

        public String b() {
            return value;
        }
    }

    public static class Builder {
        public enum ComponentType {
            ACTIVITY,
            BROADCAST,
            SERVICE
        }

        private Context context;
        private Intent intent;
        private ComponentType componentType;
        private List<String> packageNames = new ArrayList<>();
        private final List<ServiceVerifyKit.b> rules = new ArrayList<>();

        public Builder c(Context context) {
            this.context = context;
            return this;
        }

        public Builder e(Intent intent, ComponentType componentType) {
            this.intent = intent;
            this.componentType = componentType;
            return this;
        }

        public Builder d(List<String> packageNames) {
            this.packageNames = packageNames;
            return this;
        }

        public Builder a(String key, String value) {
            rules.add(new ServiceVerifyKit.b(key, value));
            return this;
        }

        /** The best verified package: by manufacturer, list, rule and signature matches, then version. */
        public String b() {
            ServiceVerifier verifier = new ServiceVerifier(context);
            verifier.configure(intent.getAction(), EXPECTED_ISSUER, EXPECTED_SUBJECT, META_SIGNATURE, META_CERTIFICATE_CHAIN,
                new HashMap<>(), new HashMap<>(), 0, packageNames, rules, 2, META_MANUFACTURER, null, intent, componentType);
            List<VerifyResult> results = verifier.verifyServices();
            if (results == null || results.isEmpty()) {
                return null;
            }
            return Collections.max(results, Comparator.comparingInt(VerifyResult::getManufacturerMatch)
                .thenComparingInt(VerifyResult::getInWhitelist)
                .thenComparingInt(VerifyResult::getRuleMatchCount)
                .thenComparingInt(VerifyResult::getSignatureMatched)
                .thenComparingInt(VerifyResult::getVersion)).getPackageName();
        }
    }
}
