/*
 * Three helpers load a value from a class named at runtime. Each finds the class, makes its
 * declared constructors accessible and builds an instance from the first one with no arguments. It
 * then calls a declared no-argument method on that instance and casts the result. Any Throwable
 * along the way is written to the file log and the default is returned: null for the strings, 0
 * for the int. Such failures include a missing class or method, a constructor that needs
 * arguments, or a wrong return type.
 */
package com.getui.gtc.storage;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.logging.AppLogger;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class ReflectUtils {

    public static String loadString(String className) {
        String id = null;
        try {
            Class<?> loadClass = Class.forName(className);
            Constructor<?>[] constructors = loadClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            // Reflection returns declared constructors in no particular order, so with several
            // constructors the one chosen can vary. newInstance() with no arguments fails if it
            // takes parameters.
            Constructor<?> constructor = constructors[0];
            Method method = loadClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            id = (String) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            AppLogger.fileLog(StringDecoder._se_v1("").intern() + e.toString());
        }
        return id;
    }

    public static int loadInt(String className) {
        int result = 0;
        try {
            Class<?> loadClass = Class.forName(className);
            Constructor<?>[] constructors = loadClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            Constructor<?> constructor = constructors[0];
            Method method = loadClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            // If the method returns null, unboxing throws NullPointerException, which is caught
            // and leaves result at 0.
            result = (Integer) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            AppLogger.fileLog(StringDecoder._se_v1("").intern() + e.toString());
        }
        return result;
    }

    public static String loadStringFallback(String className) {
        String result = null;
        try {
            Class<?> loadClass = Class.forName(className);
            Constructor<?>[] constructors = loadClass.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            Constructor<?> constructor = constructors[0];
            Method method = loadClass.getDeclaredMethod(StringDecoder._se_v1("").intern());
            method.setAccessible(true);
            result = (String) method.invoke(constructor.newInstance());
        } catch (Throwable e) {
            AppLogger.fileLog(StringDecoder._se_v1("").intern() + e.toString());
        }
        return result;
    }
}
