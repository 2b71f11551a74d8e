/*
 * Helpers that look up the host app's own components and handle device-specific badge counts.
 * findServiceByClass reads the app's declared services once into a static PackageInfo cache and
 * searches them for a subclass of a given class. checkSpecialDevice combines
 * PushConfig.manufacturer with the first output line of two shell commands and caches the answer
 * in a volatile field. updateCounter stores a count in preferences and, for two manufacturer
 * values only, sends it with the client id and launcher activity name through a ContentResolver
 * call.
 */
package com.igexin.push.check;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.user.LogService;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ComponentHelper {
   private static final String EMPTY = "";
   private static final String EMPTY2 = "";
   private static volatile Boolean cachedResult;
   /**
    * Filled on the first successful lookup and reused by every later findServiceByClass call, even
    * one made with another Context.
    */
   private static PackageInfo packageInfo;

   /**
    * Returns the first declared service whose class is a proper subclass of targetClass, paired
    * with that class, or a pair of nulls when none matches or the lookup fails; flag 4 is
    * PackageManager.GET_SERVICES.
    */
   public static Pair<ServiceInfo, Class> findServiceByClass(Context context, Class targetClass) {
      try {
         if (packageInfo == null) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            packageInfo = pm.getPackageInfo(packageName, 4);
         }

         ServiceInfo[] serviceArray = packageInfo.services;
         if (serviceArray != null && serviceArray.length > 0) {
            for (ServiceInfo serviceInfo : serviceArray) {
               // Each service is tried on its own, so a class that fails to load only skips that
               // entry.
               try {
                  String serviceClassName = serviceInfo.name;
                  Class<?> serviceClass = Class.forName(serviceClassName);
                  // A service whose class is exactly targetClass is passed over, so only
                  // subclasses are returned.
                  if (serviceClass != targetClass) {
                     // walks at most five levels up the superclass chain
                     int depth = 5;
                     Class currentClass = serviceClass;

                     boolean assignable;
                     // Trace: with depth 5 the loop tests the service class and then four
                     // superclasses; after the fourth step depth reaches 0 and the loop ends with
                     // false, as it also does when the superclass chain runs out.
                     while(true) {
                        if (currentClass != null && depth > 0) {
                           if (currentClass == targetClass) {
                              assignable = true;
                              break;
                           }

                           if (currentClass.getSuperclass() != null) {
                              currentClass = currentClass.getSuperclass();
                              --depth;
                              continue;
                           }
                        }

                        assignable = false;
                        break;
                     }

                     if (assignable) {
                        return Pair.create(serviceInfo, serviceClass);
                     }
                  }
               } catch (Throwable e) {
               }
            }
         }
      } catch (Throwable e) {
         String logPrefix = StringDecoder.decode("").intern();
         String errorMsg = logPrefix + e.toString();
         LogService.getInstance().log(errorMsg);
      }

      return Pair.create(null, null);
   }

   /**
    * Returns the first activity that resolves the launch intent, or EMPTY2 when there is none or
    * the lookup throws, including when the package has no launch intent.
    */
   private static String getLauncherActivityName(Context context) {
      try {
         PackageManager packageManager = context.getPackageManager();
         String packageName = context.getPackageName();
         Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
         int flags = 0;
         List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launchIntent, flags);
         if (activities != null && activities.size() > 0) {
            ResolveInfo activity = activities.get(0);
            return activity.activityInfo.name;
         }
      } catch (Throwable e) {
      }

      return EMPTY2;
   }

   /**
    * Runs the decoded prefix plus cmd as a process and returns only the first line of its standard
    * output, or null if starting or reading fails; a null cmd is appended as the text null.
    */
   private static String execShellCommand(String cmd) {
      BufferedReader reader = null;

      try {
         String cmdPrefix = StringDecoder.decode("").intern();
         String command = cmdPrefix.concat(String.valueOf(cmd));
         Runtime runtime = Runtime.getRuntime();
         Process process = runtime.exec(command);
         InputStreamReader readerStream = new InputStreamReader(process.getInputStream());
         reader = new BufferedReader(readerStream, 1024);
         String line = reader.readLine();
         return line;
      } catch (Exception e) {
         return null;
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException e) {
            }
         }

      }
   }

   /**
    * True when the manufacturer matches a decoded brand or either command prints a non-empty first
    * line. The first completed answer is cached for the life of the process, while a thrown error
    * returns false without caching.
    */
   public static boolean checkSpecialDevice() {
      try {
         if (cachedResult != null) {
            return cachedResult;
         }

         String firstOutput = execShellCommand(StringDecoder.decode("").intern());
         String secondOutput = execShellCommand(StringDecoder.decode("").intern());
         String targetBrand = StringDecoder.decode("").intern();
         String manuKey = PushConfig.manufacturer;
         boolean result = targetBrand.equalsIgnoreCase(manuKey) || !TextUtils.isEmpty(firstOutput) || !TextUtils.isEmpty(secondOutput);
         cachedResult = result;
         return result;
      } catch (Throwable e) {
         return false;
      }
   }

   /**
    * Synchronized so concurrent calls do not interleave the read, update and write of the stored
    * count.
    */
   public static synchronized boolean updateCounter(int count, boolean isAdd) {
      try {
         Context context = PushConfig.context;
         if (PushConfig.context == null) {
            return false;
         }

         String manuKey = PushConfig.manufacturer;
         String targetBrand = StringDecoder.decode("").intern();
         if (targetBrand.equalsIgnoreCase(manuKey) || StringDecoder.decode("").intern().equalsIgnoreCase(manuKey)) {
            String prefKey = StringDecoder.decode("").intern();
            int defaultValue = 0;
            int oldCount = (Integer)PreferenceUtil.get(context, prefKey, defaultValue);
            // When isAdd is false the stored value is added, so a stored 3 with count 2 becomes 5;
            // when isAdd is true, count replaces it.
            if (!isAdd) {
               count += oldCount;
            }

            String prefKeyX = StringDecoder.decode("").intern();
            PreferenceUtil.put(context, prefKeyX, count);
            Bundle bundle = new Bundle();
            String clientIdKey = StringDecoder.decode("").intern();
            bundle.putString(clientIdKey, PushConfig.clientId);
            String activityKey = StringDecoder.decode("").intern();
            String activityName = getLauncherActivityName(context);
            bundle.putString(activityKey, activityName);
            String badgeKey = StringDecoder.decode("").intern();
            bundle.putInt(badgeKey, count);
            ContentResolver resolver = context.getContentResolver();
            String uriStr = StringDecoder.decode("").intern();
            Uri uri = Uri.parse(uriStr);
            String method = StringDecoder.decode("").intern();
            // Returns true once the call is made; any Throwable, such as a failing provider call,
            // ends as false.
            resolver.call(uri, method, (String)null, bundle);
            return true;
         }
      } catch (Throwable e) {
      }

      return false;
   }

   /**
    * True if any argument is null or empty; no arguments gives false.
    */
   public static boolean anyEmpty(String... keys) {
      for(int i = 0; i < keys.length; ++i) {
         if (TextUtils.isEmpty(keys[i])) {
            return true;
         }
      }

      return false;
   }
}
