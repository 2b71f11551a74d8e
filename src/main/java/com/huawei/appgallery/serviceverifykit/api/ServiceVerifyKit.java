package com.huawei.appgallery.serviceverifykit.api;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import unnamed.ServiceVerifier;
import unnamed.VerifyResult;

/** Finds the trusted package that serves an intent, through unnamed.ServiceVerifier. */
public class ServiceVerifyKit {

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
            verifier.configure(intent.getAction(), StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new HashMap<>(), new HashMap<>(), 0,
                packageNames, rules, 2, StringDecoder._se_v1("").intern(), null, intent, componentType);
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
