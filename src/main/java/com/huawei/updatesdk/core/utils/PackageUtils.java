package com.huawei.updatesdk.core.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.updatesdk.util.ByteStore;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Facts about installed packages. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** SHA-256 of the package's first signing certificate in hex, or null when it isn't installed. */
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            return ByteStore.toHex(MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray()));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
