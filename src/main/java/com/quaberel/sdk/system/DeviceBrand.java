/*
 * Sorts the device into a CoreConsts.Device code by testing the brand string, a system version
 * read through reflection and the services the package manager can resolve. getDeviceType runs the
 * version test first, then a package-targeted service, then a brand-gated service action, and
 * keeps the first match in a static field. The service tests read CoreState.appContext, so it must
 * be set before the first call.
 */
package com.quaberel.sdk.system;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.quaberel.sdk.core.CoreConsts;
import com.quaberel.sdk.core.CoreState;

import java.lang.reflect.Method;

public final class DeviceBrand {
    private static int deviceCode = CoreConsts.Device.NONE.code;
    public static final String brandMarker = StringDecoder.decode("").intern().toLowerCase();

    public static int getDeviceType() {
        // Only a match is cached; if every test fails the code stays NONE and the tests run again
        // on the next call.
        if (deviceCode != CoreConsts.Device.NONE.code) {
            return deviceCode;
        }
        if (isBrandVersionAtLeast()) {
            deviceCode = CoreConsts.Device.SMARTISAN.code;

        } else {
            if (hasServicePackage()) {
                deviceCode = CoreConsts.Device.HISENSE.code;

            } else if (hasSonyService()) {
                deviceCode = CoreConsts.Device.SONY.code;
            }
        }
        return deviceCode;
    }

    private static boolean hasSonyService() {
        String brand = Build.BRAND.toLowerCase();
        // The service lookup runs only when the lowercased brand contains the marker; a non-null
        // result with serviceInfo is enough.
        if (TextUtils.isEmpty(brand) || !brand.contains(StringDecoder.decode("").intern())) {
            return false;
        }
        ResolveInfo info = CoreState.appContext.getPackageManager().resolveService(new Intent(StringDecoder.decode("").intern()), PackageManager.GET_SIGNATURES);
        return info != null && info.serviceInfo != null;
    }

    // Compares the system version read via reflection against a fixed target version
    private static boolean isBrandVersionAtLeast() {
        String separator = StringDecoder.decode("").intern();
        int compareResult = -2;
        try {
            String brand = Build.BRAND;
            if (!TextUtils.equals(brandMarker, brand.toLowerCase())) {
                return false;
            }
            Method get = Class.forName(StringDecoder.decode("").intern()).getMethod(StringDecoder.decode("").intern(),
                    String.class, String.class);
            get.setAccessible(true);
            // Invokes a static method taking two String arguments and keeps the first piece split
            // off the result.
            String os = (String) get.invoke(null,
                    StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            os = os.split(StringDecoder.decode("").intern())[0];
            String splitParam = StringDecoder.decode("").intern();
            String currentVer = os.trim();
            String targetVer = StringDecoder.decode("").intern();
            // If either version fails the pattern, compareResult stays -2 and the method returns
            // false.
            if (!currentVer.matches(splitParam) || !targetVer.matches(splitParam)) {
                compareResult = -2;
            } else {
                // Parts are compared as integers until the first difference: parts 3 and 4 against
                // 3 and 5 give -1, so false.
                String[] currentVerArr = currentVer.split(separator);
                String[] targetVerNumsArr = targetVer.split(separator);
                int currentNums = currentVerArr.length;
                int targetNums = targetVerNumsArr.length;
                int loopLimit = currentNums > targetNums ? currentNums : targetNums;
                int j = 0;
                while (true) {
                    if (j >= loopLimit) {
                        compareResult = 0;
                        break;
                    } else if (j >= currentNums || j >= targetNums) {
                        // Remaining parts of the longer version decide the result
                        compareResult = 0;
                        // Past the shorter list, any positive leftover part makes the longer
                        // version win, and zero leftovers count as equal: parts 2, 1, 0 against 2,
                        // 1 give 0, so true.
                        if (currentNums > targetNums) {
                            for (; j < currentNums; j++) {
                                if (Integer.parseInt(currentVerArr[j]) > 0) {
                                    compareResult = 1;
                                }
                            }
                        } else {
                            for (; j < targetNums; j++) {
                                if (Integer.parseInt(targetVerNumsArr[j]) > 0) {
                                    compareResult = -1;
                                }
                            }
                        }
                        break;
                    } else {
                        int currentItem = Integer.parseInt(currentVerArr[j]);
                        int targetItem = Integer.parseInt(targetVerNumsArr[j]);
                        if (currentItem > targetItem) {
                            compareResult = 1;
                            break;
                        } else if (currentItem < targetItem) {
                            compareResult = -1;
                            break;
                        } else {
                            j++;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            // Any failure, such as a non-numeric part, a missing class or method, or a null
            // result, makes the test false.
            throwable.getMessage();
            return false;
        }
        return compareResult >= 0;
    }

    /**
     * True when any service in the fixed package resolves; an exception counts as false.
     */
    private static boolean hasServicePackage() {
        try {
            Intent intent = new Intent();
            intent.setPackage(StringDecoder.decode("").intern());
            if (CoreState.appContext.getPackageManager().resolveService(intent, PackageManager.GET_SIGNATURES) != null) {
                return true;
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return false;
    }
}
