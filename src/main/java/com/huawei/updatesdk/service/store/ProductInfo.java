/*
 * Supplies fixed store metadata for product type 2: a constant name, a hashed sign, one package
 * name, and the device's Build.PRODUCT as its model only when TokenVerifier.checkToken passes.
 */
package com.huawei.updatesdk.service.store;

import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.util.check.Hasher;
import com.huawei.updatesdk.util.check.TokenVerifier;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo extends StoreInfo {
    @Override
    public String getName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getSign() {
        return Hasher.hash(StringDecoder._se_v1("").intern(), "");
    }

    @Override
    public String getProductModel() {
        // Gives an empty string rather than null when the token check fails.
        return TokenVerifier.checkToken() ? Build.PRODUCT : "";
    }

    @Override
    public List<String> getPackageNames() {
        // A new list is built on each call, so a caller can change it without affecting later
        // calls.
        List<String> result = new ArrayList<>();
        result.add(StringDecoder._se_v1("").intern());
        return result;
    }
}
