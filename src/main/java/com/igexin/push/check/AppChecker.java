/*
 * Gathers environment signals for the push code from static PushConfig values and from the device.
 * Several public checks split a configured string (switchConfig, blockedPackages, blockedKeywords)
 * on a decoded separator and match the entries against PushConfig.manufacturer,
 * PushConfig.deviceModel, a given package name, installed packages or a list of running packages.
 * listUserPackages walks numeric subdirectories of a decoded path, reads a package name for each
 * through getPackageNameByUid and readFileLines, and keeps only names that getUserPackageName
 * accepts. Every check reads PushConfig fields at call time, so they must be set first, and the
 * package-manager lookups need PushConfig.context.
 */
package com.igexin.push.check;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.foundation.core.log.DebugLog;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class AppChecker {
   private static final String EMPTY = "";

   /**
    * Tries a path built from the uid first and trims its content; if that read fails or is empty,
    * it reads a second uid-based path, splits it into lines and returns the second line with two
    * decoded substrings removed. Returns null when both give nothing usable, including a fallback
    * with fewer than two lines.
    */
   private static String getPackageNameByUid(int uid) {
      String string;
      try {
         String path = String.format(StringDecoder.decode("").intern(), uid);
         string = readFileLines(path).trim();
      } catch (Exception e) {
         string = null;
      }

      if (TextUtils.isEmpty(string)) {
         try {
            String fallbackPath = String.format(StringDecoder.decode("").intern(), uid);
            String content = readFileLines(fallbackPath);
            String[] lines = content.split(StringDecoder.decode("").intern());
            return lines[1].replace(StringDecoder.decode("").intern(), EMPTY)
                  .replace(StringDecoder.decode("").intern(), EMPTY);
         } catch (Exception e) {
         }
      }

      return string;
   }

   /**
    * Returns true as soon as SdkInfo.MARKER can be read; an Exception raised while reading it
    * yields false.
    */
   public static boolean isSdkAvailable() {
      try {
         String marker = SdkInfo.MARKER;
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Decides from PushConfig.switchConfig whether the current manufacturer is switched off.
    * Entries are split on one decoded string and fields within an entry on another, and only
    * entries whose first field equals PushConfig.manufacturer ignoring case count. A three-field
    * entry matches when its second field is not true, a four-field entry when its second field
    * equals pkgName and its third is not true. An empty config, no entries, an empty manufacturer
    * or no match all give false.
    */
   public static boolean isAllowedPackage(String pkgName) {
      String pkgNameList;
      if (TextUtils.isEmpty(PushConfig.switchConfig)) {
         pkgNameList = StringDecoder.decode("").intern();
         DebugLog.log(pkgNameList);
         return false;
      } else {
         String[] items = PushConfig.switchConfig.split(StringDecoder.decode("").intern());
         // split drops trailing empty strings, so a config made only of separators gives zero
         // items.
         if (items.length == 0) {
            pkgNameList = StringDecoder.decode("").intern();
            DebugLog.log(pkgNameList);
            return false;
         } else {
            String appId = PushConfig.manufacturer;
            if (TextUtils.isEmpty(appId)) {
               return false;
            } else {
               String msg = StringDecoder.decode("").intern().concat(appId);
               DebugLog.log(msg);

               for (String item : items) {
                  if (!TextUtils.isEmpty(item)) {
                     String[] split = item.split(StringDecoder.decode("").intern());
                     if (appId.equalsIgnoreCase(split[0])) {
                        if (split.length == 3) {
                           // Boolean.parseBoolean is false for anything but true ignoring case, so
                           // an entry with fields m, yes, x and manufacturer m returns true.
                           boolean switchFlag = Boolean.parseBoolean(split[1]);
                           if (!switchFlag) {
                              return true;
                           }
                        } else if (split.length == 4) {
                           String sdkVersion = split[1];
                           boolean switchFlag = Boolean.parseBoolean(split[2]);
                           if (pkgName.equals(sdkVersion) && !switchFlag) {
                              return true;
                           }
                        }
                     }
                  }
               }

               return false;
            }
         }
      }
   }

   /**
    * True when any running package appears exactly in the blockedPackages list; a null or empty
    * input list or an empty config gives false.
    */
   public static boolean containsAnyPackage(List<String> runningPkgList) {
      if (runningPkgList != null && !runningPkgList.isEmpty()) {
         if (TextUtils.isEmpty(PushConfig.blockedPackages)) {
            return false;
         } else {
            String[] packageArray = PushConfig.blockedPackages.split(StringDecoder.decode("").intern());
            // contains on this fixed-size list is a linear scan, done once per running package.
            List<String> blockedPkgList = Arrays.asList(packageArray);

            for (String pkg : runningPkgList) {
               if (blockedPkgList.contains(pkg)) {
                  return true;
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Case-insensitive substring match of each non-empty keyword against PushConfig.deviceModel; a
    * null keyword config or model throws inside the try and ends as false, like any other failure.
    */
   public static boolean matchesBlockedKeyword() {
      try {
         String keyword = PushConfig.blockedKeywords;
         String[] keywordList = keyword.split(StringDecoder.decode("").intern());
         String appPkg = PushConfig.deviceModel;

         for (String singleKeyword : keywordList) {
            if (!TextUtils.isEmpty(singleKeyword) && appPkg.toLowerCase().contains(singleKeyword.toLowerCase())) {
               return true;
            }
         }
      } catch (Throwable e) {
      }

      return false;
   }

   /**
    * Exact, case-sensitive match of pkgName against the blockedPackages entries; an empty name or
    * config gives false.
    */
   public static boolean isListedPackage(String pkgName) {
      if (TextUtils.isEmpty(pkgName)) {
         return false;
      } else if (TextUtils.isEmpty(PushConfig.blockedPackages)) {
         return false;
      } else {
         String pkgList = PushConfig.blockedPackages;
         String[] pkgArray = pkgList.split(StringDecoder.decode("").intern());

         for (String pkg : pkgArray) {
            if (pkgName.equals(pkg)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Stops at the first blocked entry found installed, logs it and returns true.
    */
   public static boolean hasInstalledPackage() {
      if (!TextUtils.isEmpty(PushConfig.blockedPackages)) {
         String list = PushConfig.blockedPackages;
         String[] pkgArray = list.split(StringDecoder.decode("").intern());

         for (String pkg : pkgArray) {
            if (isPackageInstalled(pkg)) {
               String msg = StringDecoder.decode("").intern() + pkg + StringDecoder.decode("").intern();
               DebugLog.log(msg);
               return true;
            }
         }
      }

      return false;
   }

   /**
    * getPackageInfo throws NameNotFoundException for an absent package, which maps to false; a
    * null PushConfig.context also ends here as false.
    */
   private static boolean isPackageInstalled(String pkgName) {
      try {
         PushConfig.context.getPackageManager().getPackageInfo(pkgName, 0);
         return true;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Keeps a name only if it matches the decoded pattern and has none of three decoded prefixes; a
    * name containing the decoded separator is cut to the part before it. Returns null for names
    * the package manager does not know.
    */
   private static String getUserPackageName(String pkgName) {
      String regex = StringDecoder.decode("").intern();
      if (Pattern.compile(regex).matcher(pkgName).find() && !pkgName.startsWith(StringDecoder.decode("").intern()) && !pkgName.startsWith(StringDecoder.decode("").intern()) && !pkgName.startsWith(StringDecoder.decode("").intern())) {
         String separator = StringDecoder.decode("").intern();
         if (pkgName.contains(separator)) {
            pkgName = pkgName.split(separator)[0];
         }

         try {
            PackageManager pm = PushConfig.context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Flag bits 1 and 128 are ApplicationInfo.FLAG_SYSTEM and FLAG_UPDATED_SYSTEM_APP.
            int flags = applicationInfo.flags;
            // system apps are skipped unless they were updated
            if ((flags & 1) != 0 && (flags & 128) == 0) {
               return null;
            } else {
               return pkgName;
            }
         } catch (PackageManager.NameNotFoundException e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns distinct package names in directory listing order; an entry that fails at any step is
    * skipped.
    */
   public static List<String> listUserPackages() {
      List<String> result = new ArrayList<>();
      String dirPath = StringDecoder.decode("").intern();
      File procDir = new File(dirPath);
      FileFilter fileFilter = new FileFilter() {
         @Override
         public final boolean accept(File file) {
            try {
               int uid = Integer.parseInt(file.getName());
               // Only directories whose names parse as integers of at least 2000 pass, so names
               // like 1999 or abc are rejected.
               return file.isDirectory() && uid >= 2000;
            } catch (Exception e) {
               return false;
            }
         }
      };
      File[] uidDirs = procDir.listFiles(fileFilter);

      for (int i = 0; i < uidDirs.length; ++i) {
         try {
            File uidDir = uidDirs[i];
            String dirName = uidDir.getName();
            int uid = Integer.parseInt(dirName);
            String pkgName = getPackageNameByUid(uid);
            if (!TextUtils.isEmpty(pkgName)) {
               pkgName = getUserPackageName(pkgName);
            }

            // The contains check keeps the list free of duplicates when several directories map to
            // the same package.
            if (!TextUtils.isEmpty(pkgName) && !result.contains(pkgName)) {
               result.add(pkgName);
            }
         } catch (Exception e) {
         }
      }

      return result;
   }

   /**
    * Reads the whole file, appending the decoded separator after every line, and returns null when
    * opening or reading fails.
    */
   private static String readFileLines(String filePath) {
      FileReader reader = null;
      BufferedReader bufReader = null;

      try {
         StringBuilder sb = new StringBuilder();
         reader = new FileReader(filePath);
         String lineSep = StringDecoder.decode("").intern();
         bufReader = new BufferedReader(reader);

         while (true) {
            String line = bufReader.readLine();
            if (line == null) {
               int sbLen;
               String result;
               // drops the last two characters of the appended separator
               if ((sbLen = sb.length()) > 2) {
                  // For lines a and b the buffer holds a, sep, b, sep, and its last two characters
                  // are removed; a buffer of two characters or fewer is returned whole.
                  result = sb.substring(0, sbLen - 2);
               } else {
                  result = sb.toString();
               }

               return result;
            }

            sb.append(line).append(lineSep);
         }
      } catch (Exception e) {
      } finally {
         // Each close is guarded separately so a failing close on one reader does not skip the
         // other.
         if (reader != null) {
            try {
               reader.close();
            } catch (Exception e) {
            }
         }

         if (bufReader != null) {
            try {
               bufReader.close();
            } catch (Exception e) {
            }
         }

      }

      return null;
   }

   /**
    * Uses listUserPackages only below API level 28, logging the level and the result; from 28 on
    * it returns an immutable empty list.
    */
   private static List<String> getPackageListLegacy() {
      int apiLevel = Build.VERSION.SDK_INT;
      if (apiLevel < 28) {
         List<String> packages = listUserPackages();
         String msg = StringDecoder.decode("").intern() + apiLevel + StringDecoder.decode("").intern() + packages.toString();
         DebugLog.log(msg);
         return packages;
      } else {
         return Collections.emptyList();
      }
   }
}
