/*
 * Builds and caches a user agent string from the host app's package name and version name and the
 * device brand, using the context from the shared holder. The first successful call stores the
 * result in a static field, and later calls return it without querying the package manager. A
 * failure logs the exception and returns null; the cache stays empty, so the next call tries
 * again.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.app.context.ContextHolder;
import com.huawei.updatesdk.logging.UpdateLog;

public final class UserAgent
{
  private static String userAgent;
  
  public static String getUserAgent()
  {
    String cached = userAgent;
    if (cached != null) {
      return cached;
    }
    Context context = ContextHolder.getInstance().getContext();
    try
    {
      // package name followed by the version name, then the device brand
      String packageName = context.getPackageName();
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      // When package info is null, the version name is left out and only the package name is used.
      if (packageInfo != null) {
        packageName = packageName + packageInfo.versionName;
      }
      String brand = Build.BRAND;
      // A missing or empty brand is replaced by a fixed fallback string, so the result always ends
      // with some brand text.
      if (TextUtils.isEmpty(brand)) {
        brand = StringDecoder._se_v1("").intern();
      }
      userAgent = packageName + StringDecoder._se_v1("").intern() + brand;
      return userAgent;
    }
    catch (Exception e)
    {
      String message = StringDecoder._se_v1("").intern() + e.toString();
      UpdateLog.error(StringDecoder._se_v1("").intern(), message);
      return null;
    }
  }
}
