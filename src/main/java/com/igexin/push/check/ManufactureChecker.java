/*
 * Asks through reflection whether manufacturer push is supported, either on ManufacturePushManager
 * or on a class whose name is built from a suffix. Both methods log the answer and return false
 * when the reflective lookup or call fails.
 */
package com.igexin.push.check;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.stp.ManufacturePushManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ManufactureChecker {
   private static final String EMPTY = "";

   /**
    * Tries a static method that takes a Context first; if any step throws an Exception, it builds
    * a ManufacturePushManager with the Context and calls a no-argument method instead. It returns
    * false only when both paths fail.
    */
   public static boolean isManufactureePushSupported(Context context) {
      String logHeader = StringDecoder.decode("").intern();
      String logTag = StringDecoder.decode("").intern();

      try {
         String tag = ManufacturePushManager.TAG;
         Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder.decode("").intern(), Context.class);
         method.setAccessible(true);
         // A null receiver works only for a static method, and a null Boolean result would throw
         // on unboxing, sending control to the fallback.
         boolean supported = (Boolean)method.invoke((Object)null, context);
         Log.i(logTag, logHeader + supported);
         return supported;
      } catch (Exception e) {
         try {
            String tag = ManufacturePushManager.TAG;
            Object instance = ManufacturePushManager.class.getConstructor(Context.class).newInstance(context);
            Method method = ManufacturePushManager.class.getDeclaredMethod(StringDecoder.decode("").intern());
            method.setAccessible(true);
            boolean supported = (Boolean)method.invoke(instance);
            Log.i(logTag, logHeader + supported);
            return supported;
         } catch (Exception e1) {
         }

         return false;
      }
   }

   /**
    * Builds the class name from a decoded prefix, claSuffix and a decoded suffix, creates an
    * instance with the Context, also assigns the Context into a declared field, then invokes a
    * declared no-argument method.
    */
   public static boolean isSupportedByClassName(Context context, String claSuffix) {
      String logPrefix = StringDecoder.decode("").intern();
      String logTag = logPrefix.concat(String.valueOf(claSuffix));
      boolean supported = false;

      try {
         String className = StringDecoder.decode("").intern() + claSuffix + StringDecoder.decode("").intern();
         Class<?> clazz = Class.forName(className);
         Constructor<?> constructor = clazz.getConstructor(Context.class);
         Object instance = constructor.newInstance(context);
         String fieldName = StringDecoder.decode("").intern();
         Field contextField = clazz.getDeclaredField(fieldName);
         boolean accessible = contextField.isAccessible();
         contextField.setAccessible(true);
         contextField.set(instance, context);
         // The field's previous accessibility flag is restored after the write.
         contextField.setAccessible(accessible);
         String methodName = StringDecoder.decode("").intern();
         Method checkMethod = clazz.getDeclaredMethod(methodName);
         supported = (Boolean)checkMethod.invoke(instance);
         String resultMsg = StringDecoder.decode("").intern() + claSuffix + StringDecoder.decode("").intern() + supported;
         Log.i(logTag, resultMsg);
         return supported;
      } catch (Throwable ignored) {
         // supported holds the invoked result if the failure came later, such as while logging;
         // otherwise it is still false.
         return supported;
      }
   }
}
