/*
 * Gathers device and app state through Android services, reflection and shell commands: telephony
 * values, network type, permissions, package info and foreground status. It also defines a binary
 * format with a one-byte tag, where pack writes tag 0 for Java serialization or tag 1 for an
 * Android Parcel. unpack reads that tag to pick the matching reverse path and turns a
 * ParcelableList back into its plain list. Most helpers log failures through DimLogger and return
 * null, false or a default string. pack, unpack, the file helpers and requirePermission can throw
 * instead. The static prefixMap is filled once at class load and afterwards only read, by
 * lookupByPrefix.
 */
package com.getui.gtc.dim.device2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import apkmanager.stringen.v1.H7520b0b0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.igexin.base.util.IOUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceUtils {

  /**
   * Maps string prefixes to group values, with several prefixes sharing one group. HashMap
   * iteration order is unspecified, so if one key is a prefix of another, which entry
   * lookupByPrefix hits first is not fixed.
   */
  private static final Map<String, String> prefixMap = new HashMap<String, String>() {
    {
      String firstPrefix = H7520b0b0._se_v1("").intern();
      String firstGroup = H7520b0b0._se_v1("").intern();
      this.put(firstPrefix, firstGroup);
      this.put(H7520b0b0._se_v1("").intern(), firstGroup);
      this.put(H7520b0b0._se_v1("").intern(), firstGroup);
      this.put(H7520b0b0._se_v1("").intern(), firstGroup);
      String secondPrefix = H7520b0b0._se_v1("").intern();
      String secondGroup = H7520b0b0._se_v1("").intern();
      this.put(secondPrefix, secondGroup);
      this.put(H7520b0b0._se_v1("").intern(), secondGroup);
      this.put(H7520b0b0._se_v1("").intern(), secondGroup);
      String thirdPrefix = H7520b0b0._se_v1("").intern();
      String thirdGroup = H7520b0b0._se_v1("").intern();
      this.put(thirdPrefix, thirdGroup);
      this.put(H7520b0b0._se_v1("").intern(), thirdGroup);
      this.put(H7520b0b0._se_v1("").intern(), thirdGroup);
      this.put(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
      this.put(H7520b0b0._se_v1("").intern(), H7520b0b0._se_v1("").intern());
    }
  };

  /**
   * 获取imei, imsi, iccid等
   */
  @MutableMethod(name = "imei,imsi,iccid")
  public static Object invokeTelephony(int slotId, String methodName, Context context) {

    try {
      // A null manager or a negative slotId skips the call and the method returns null.
      TelephonyManager tm = (TelephonyManager) context.getSystemService(H7520b0b0._se_v1("").intern());
      if ((null != tm) && slotId >= 0) {
        // The signature comes from findParameterTypes, but invoke always passes slotId as the only
        // argument. Any mismatch with the chosen overload throws, is logged and yields null.
        Method method = tm.getClass().getMethod(methodName, findParameterTypes(methodName));
        return method.invoke(tm, slotId);
      }
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
    return null;
  }

  /**
   * 解包对象
   *
   * @param bytes 数据
   * @return 对象
   */
  public static Object unpack(byte[] bytes) throws Exception {

    // The tag written by pack sits in byte 0 and the payload follows. For example, {0, a, b} sends
    // {a, b} to deserializeObject. An empty array throws here.
    byte type = bytes[0];
    byte[] data = new byte[bytes.length - 1];
    System.arraycopy(bytes, 1, data, 0, bytes.length - 1);
    switch (type) {
      case 0:
        return deserializeObject(data);
      case 1:
        Object obj = unmarshallParcelable(data);
        // pack wraps lists of Parcelables in ParcelableList, so the wrapper is removed here and
        // the caller gets the list back.
        return (obj instanceof ParcelableList) ? ((ParcelableList) obj).items : obj;
      default:
        // Any tag other than 0 or 1 is rejected.
        throw new RuntimeException(H7520b0b0._se_v1("").intern());
    }
  }

  /**
   * Returns false only for null bytes and otherwise true once written. FileOutputStream replaces
   * any existing content, and I/O errors propagate after both streams are closed.
   */
  public static boolean writeBytesToFile(byte[] bytes, File file) throws Exception {
    if (null == bytes) {
      return false;
    }
    InputStream is = null;
    OutputStream os = null;
    try {
      is = new ByteArrayInputStream(bytes);

      os = new FileOutputStream(file);
      byte[] buf = new byte[521];
      int len;
      while ((len = is.read(buf)) != -1) {
        os.write(buf, 0, len);
      }
      os.flush();
    } finally {
      IOUtils.close(is);
      IOUtils.close(os);
    }

    return true;
  }

  /**
   * Loads the whole file into memory. Errors propagate after both streams are closed.
   */
  public static byte[] readFileBytes(File file) throws Exception {
    InputStream is = null;
    ByteArrayOutputStream os = null;
    try {
      is = new FileInputStream(file);
      os = new ByteArrayOutputStream();
      byte[] buf = new byte[521];
      int len;
      while ((len = is.read(buf)) != -1) {
        os.write(buf, 0, len);
      }
      os.flush();
      return os.toByteArray();
    } finally {
      IOUtils.close(is);
      IOUtils.close(os);
    }
  }

  /**
   * Convert a native Parcelable to binary format.
   */
  private static byte[] marshallParcelable(Parcelable obj) {
    Parcel p = null;
    try {
      p = Parcel.obtain();
      // writeParcelable stores the class name ahead of the data, which is what lets readParcelable
      // in unmarshallParcelable rebuild the object.
      p.writeParcelable(obj, 0);
      byte[] data = p.marshall();
      // The result is tag 1 followed by the parcel bytes, so 10 parcel bytes give an 11-byte
      // array.
      byte[] bytes = new byte[data.length + 1];
      bytes[0] = 1;
      System.arraycopy(data, 0, bytes, 1, data.length);
      return bytes;
    } finally {
      if (p != null) {
        p.recycle();
      }
    }
  }

  /**
   * Convert a native Serializable to binary format.
   */
  private static byte[] serializeObject(Serializable obj) throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try {
      oos = new ObjectOutputStream(baos);
      oos.writeObject(obj);
      byte[] data = baos.toByteArray();
      byte[] bytes = new byte[data.length + 1];
      // Tag 0 tells unpack to use deserializeObject.
      bytes[0] = 0;
      System.arraycopy(data, 0, bytes, 1, data.length);
      return bytes;
    } finally {
      try {
        baos.close();
      } catch (Throwable t) {
      }
      if (null != oos) {
        try {
          oos.close();
        } catch (Throwable t) {
        }
      }
    }
  }

  /**
   * Convert a native object to binary format.
   *
   * @param obj native object
   * @return byte array
   */
  public static byte[] pack(Object obj) throws Exception {
    // Order matters: an object that is both Parcelable and Serializable takes the Parcel path. A
    // list is judged by its first element only. An empty list, or one whose first item is not
    // Parcelable, falls through to the Serializable check.
    if (obj instanceof Parcelable) {
      return marshallParcelable((Parcelable) obj);
    } else if (obj instanceof List && !((List) obj).isEmpty() && ((List) obj).get(0) instanceof Parcelable) {
      return marshallParcelable(new ParcelableList((List<Parcelable>) obj));
    } else if (obj instanceof Serializable) {
      return serializeObject((Serializable) obj);
    }
    // A null obj reaches this line and throws a NullPointerException from getClass. Other
    // unsupported types throw IllegalArgumentException with their class name.
    throw new IllegalArgumentException(new StringBuilder(H7520b0b0._se_v1("").intern())
        .append(obj.getClass().getName()).toString());
  }

  /**
   * Convert binary format to a native Parcelable.
   */
  private static Object unmarshallParcelable(byte[] data) {
    Parcel p = null;
    try {
      p = Parcel.obtain();
      p.unmarshall(data, 0, data.length);
      // unmarshall leaves the position at the end of the data, so it must be rewound before
      // reading. The GtcProvider context's class loader is used to resolve the stored class name.
      p.setDataPosition(0);
      return p.readParcelable(GtcProvider.context().getClassLoader());
    } finally {
      if (p != null) {
        p.recycle();
      }
    }
  }

  /**
   * Convert binary format to a native Serializable.
   */
  private static Object deserializeObject(byte[] bytes) {
    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
    ObjectInputStream ois = null;
    try {
      ois = new ObjectInputStream(bais);
      // Any failure, including an unknown class, is logged and gives null. So unpack can return
      // null for tag 0 data.
      return ois.readObject();
    } catch (Throwable e) {
      DimLogger.warn(e);
    } finally {
      try {
        bais.close();
      } catch (Throwable t) {
      }
      if (null != ois) {
        try {
          ois.close();
        } catch (Throwable t) {
        }
      }
    }
    return null;
  }

  /**
   * 网络是否连接
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkActive")
  public static boolean isNetworkActive(Context context) {
    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(H7520b0b0._se_v1("").intern());

      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      // An available network counts as active; connected state is not checked.
      return (activeNetwork != null) && activeNetwork.isAvailable();
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
    return false;
  }

  /**
   * 当前网络是否是WIFI
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkType")
  public static boolean isWifiNetwork(Context context) {
    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(H7520b0b0._se_v1("").intern());

      NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
      // A null manager throws inside the try and ends as false.
      return (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI);
    } catch (Throwable t) {
      DimLogger.warn(t);
    }

    return false;
  }

  /**
   * 当前网络是否是手机
   */
  @SuppressLint("MissingPermission")
  @MutableMethod(name = "networkType")
  public static boolean isMobileNetwork(Context context) {
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(H7520b0b0._se_v1("").intern());
      NetworkInfo networkInfo = cm.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return false;
  }

  /**
   * 获取TelephonyManager中指定方法对应的parameterTypes参数
   *
   * @param method 方法名称
   * @return Class[]参数数组
   */
  @MutableMethod(name = "imei,imsi,iccid")
  private static Class[] findParameterTypes(String method) {
    // Returns the parameter types of the first declared overload with at least one parameter. If
    // only no-argument overloads exist, it returns the empty array from the last match. If the
    // name is absent it returns null, which makes getMethod look for a no-argument method.
    Class[] parameterTypes = null;
    try {
      Method[] methods = TelephonyManager.class.getDeclaredMethods();
      for (int i = 0; i < methods.length; i++) {
        if (!method.equals(methods[i].getName())) {
          continue;
        }

        parameterTypes = methods[i].getParameterTypes();
        if (parameterTypes.length <= 0) {
          continue;
        }

        return parameterTypes;
      }
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return parameterTypes;
  }

  /**
   * IP 转换
   */
  public static String intToIp(int i) {
    String dot = H7520b0b0._se_v1("").intern();
    // Emits the lowest byte first. For example, 0x0100A8C0 gives 192, 168, 0, 1 joined by the
    // separator. The shift binds before the mask, so the top byte loses its sign extension.
    return (i & 0xFF) + dot + ((i >> 8) & 0xFF) + dot + ((i >> 16) & 0xFF) + dot + (i >> 24 & 0xFF);
  }

  /**
   * 按前缀匹配对应的值
   *
   * @param value 待匹配的字符串
   */
  public static String lookupByPrefix(String value) {
    // This value is returned for empty input, for no matching prefix, and on error.
    String defaultValue = H7520b0b0._se_v1("").intern();
    try {
      if (TextUtils.isEmpty(value)) {
        return defaultValue;
      }
      for (Map.Entry<String, String> entry : prefixMap.entrySet()) {
        if (value.startsWith(entry.getKey())) {
          return entry.getValue();
        }
      }
    } catch (Throwable t) {
      DimLogger.warn(t);
    }
    return defaultValue;
  }

  /**
   * 执行一段控制台命令
   *
   * @param command   命令
   * @param charsetId 执行失败时返回的值
   */
  public static String execCommand(String command, String charsetId) {
    // The command is prefixed by two fixed strings before running.
    StringBuilder sCommand =
        new StringBuilder(H7520b0b0._se_v1("")
            .intern()).append(H7520b0b0._se_v1("").intern()).append(command);
    Process process = null;
    String cmdReturn = "";
    try {
      process = Runtime.getRuntime().exec(sCommand.toString());
      BufferedReader bis = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String tempLin;
      while ((tempLin = bis.readLine()) != null) {
        // Output lines are joined without separators. A command that prints nothing returns "",
        // and charsetId is returned only when exec or reading throws.
        cmdReturn += tempLin;
      }
    } catch (Exception e) {
      cmdReturn = charsetId;
    }
    return cmdReturn;
  }

  /**
   * 检测是否具有指定权限
   */
  public static void requirePermission(Context context, String permission, boolean checkEnable) {
    try {
      // The checkEnable argument is overwritten whenever the check succeeds. The caller's value is
      // used only if the check throws.
      checkEnable = context
          .getPackageManager().checkPermission(permission, context
            .getPackageName()) == PackageManager.PERMISSION_GRANTED;
    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    if (!checkEnable) {
      // The message wraps the permission name between two fixed strings.
      throw new IllegalStateException(new StringBuilder(H7520b0b0._se_v1("")
          .intern()).append(permission).append(H7520b0b0._se_v1("").intern()).toString());
    }
  }

  /**
   * 查询应用是否有指定权限
   */
  public static boolean hasPermission(Context context, String permission) {
    // If the check throws, the result stays true.
    boolean checkEnable = true;
    try {
      checkEnable = context
          .getPackageManager().checkPermission(permission, context
            .getPackageName()) == PackageManager.PERMISSION_GRANTED;

    } catch (Throwable e) {
      DimLogger.warn(e);
    }

    return checkEnable;
  }

  /**
   * 获取指定包名的应用信息
   */
  public static PackageInfo getPackageInfo(Context context, String packageName) {
    try {
      // A missing package throws NameNotFoundException, which is logged and yields null.
      return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA | PackageManager.GET_SERVICES);
    } catch (Throwable e) {
      DimLogger.warn(e);
    }
    return null;
  }

  /**
   * 执行命令，查找首列与 key 相同的行，返回该行第五列处理后的内容；
   * 未找到或符合条件的行过多时返回空串
   */
  public static String findValueByKey(String key) {
    // Empty keys, and keys equal ignoring case to a fixed string, skip the command and return "".
    if (!TextUtils.isEmpty(key) && !H7520b0b0._se_v1("").intern().equalsIgnoreCase(key)) {
      Process pp = null;
      InputStreamReader ir = null;
      BufferedReader input = null;
      try {
        String cmd = H7520b0b0._se_v1("").intern();
        pp = Runtime.getRuntime().exec(cmd);
        ir = new InputStreamReader(pp.getInputStream());
        input = new BufferedReader(ir);
        int i = 0;
        String str;
        while ((str = input.readLine()) != null) {
          try {
            // A line is kept only if it contains at least one of two markers and not a third.
            if ((!str.contains(H7520b0b0._se_v1("").intern())
                && !str.contains(H7520b0b0._se_v1("").intern()))
                || str.contains(H7520b0b0._se_v1("").intern())) {
              continue;
            }
            String[] parts = str.split(H7520b0b0._se_v1("").intern());
            if (parts.length < 6) {
              continue;
            }

            // 只处理有限数量的行
            if (i++ > 256) {
              return "";
            }
            // Field five (index 4) has a pattern removed before it is returned. The match is made
            // against field one, ignoring case.
            String value = parts[4].replaceAll(H7520b0b0._se_v1("").intern(), "");

            if (key.equalsIgnoreCase(parts[0])) {
              return value;
            }
          } catch (Throwable e) {
            // A bad line is logged and the loop moves to the next one.
            DimLogger.warn(e);
          }
        }
      } catch (Throwable e) {
        DimLogger.warn(e);
      } finally {
        // This runs on every exit, including an early match, so the reader is closed and the
        // process destroyed each time.
        if (input != null) {
          try {
            input.close();
          } catch (IOException e) {
            DimLogger.warn(e);
          }
        }
        if (pp != null) {
          try {
            pp.destroy();
          } catch (Throwable e) {
            DimLogger.warn(e);
          }
        }
      }

      return "";
    }
    return "";
  }

  /**
   * 检测当前应用进程是否在前台
   *
   * @return true表示当前应用在前台,false表示当前应用在后台
   */
  public static boolean isAppInForeground(Context context) {
    try {
      ActivityManager am = (ActivityManager) context.getSystemService(H7520b0b0._se_v1("").intern());
      if (am != null) {
        List<ActivityManager.RunningAppProcessInfo> pi = am.getRunningAppProcesses();
        if (pi == null) {
          return false;
        }
        for (ActivityManager.RunningAppProcessInfo p : pi) {
          // Only a process named exactly after the package counts. Other processes of the same app
          // use different names and never match here.
          if (p.processName.equals(context.getPackageName())) {
            if (p.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
              return true;
            }
          }
        }
      }
    } catch (Throwable e) {
      // Logged at error level, unlike the other helpers here.
      DimLogger.error(e);
    }
    return false;
  }
}
