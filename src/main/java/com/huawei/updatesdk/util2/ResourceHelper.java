/*
 * Resolves resource identifiers by name within the host app's package. It uses the Resources
 * object and package name cached from the first Context passed in. The public lookups differ only
 * in the resource type string they pass to getIdentifier. getString also loads the text; when the
 * resource is not found, it logs the name and returns an empty string.
 */
package com.huawei.updatesdk.util2;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.framework.base.log.core.impl.ErrorLogger;

public final class ResourceHelper
{
  private static String packageName;
  private static Resources resources;
  
  public static int getResourceId(Context context, String name)
  {
    return getIdentifier(context, name, StringDecoder._se_v1("").intern());
  }
  
  private static int getIdentifier(Context context, String name, String defType)
  {
    // Cached once, so later calls reuse these Resources even when a different Context is passed.
    if (resources == null) {
      resources = context.getResources();
    }
    // Resources.getIdentifier returns 0 when no resource matches the name, type and package.
    return resources.getIdentifier(name, defType, getPackageName(context));
  }
  
  private static String getPackageName(Context context)
  {
    if (packageName == null) {
      // Cached on first use, like the Resources object, so later calls ignore the package of the
      // Context they pass.
      packageName = context.getPackageName();
    }
    return packageName;
  }
  
  public static int getSecondaryResourceId(Context context, String name)
  {
    return getIdentifier(context, name, StringDecoder._se_v1("").intern());
  }
  
  public static int getStringId(Context context, String name)
  {
    return getIdentifier(context, name, StringDecoder._se_v1("").intern());
  }
  
  public static String getString(Context context, String name)
  {
    try
    {
      return context.getResources().getString(getIdentifier(context, name, StringDecoder._se_v1("").intern()));
    }
    catch (Resources.NotFoundException e)
    {
      String message = StringDecoder._se_v1("").intern() + name;
      ErrorLogger.log(StringDecoder._se_v1("").intern(), message);
      return "";
    }
  }
}
