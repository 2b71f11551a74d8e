/*
 * Calls a named method on the reflected target class and returns the outcome in an InvokeResult
 * instead of throwing. invoke resolves the Method once per key built from the class name, the
 * method name and the declared parameter type names, and keeps it in a static cache. When the
 * argument count differs from the declared types, it takes the types from the arguments and
 * searches public methods, then declared methods, for a loose match. invokeStatic passes the
 * target class as the receiver.
 */
package com.meizu.cloud.pushsdk.logging.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class MethodInvoker {
  /** Marks a parameter slot that matches any type. */
  public class Placeholder {}

  private final Reflector target;

  private final String methodName;

  private Class<?>[] parameterTypes;

  /**
   * Shared by every MethodInvoker, so a method resolved once is reused by later invokers with the
   * same class, name and declared types.
   */
  private static final HashMap<String, Method> methodCache = new HashMap<String, Method>();

  public MethodInvoker(Reflector target, String name, Class<?>... parameterTypes) {
    this.target = target;
    methodName = name;
    this.parameterTypes = parameterTypes;
  }

  /**
   * Maps a primitive to its wrapper, so an int parameter can match Integer, the type
   * args[i].getClass() yields. Non-primitive types and null pass through unchanged.
   */
  private Class<?> wrapPrimitive(Class<?> primitiveType) {
    if (primitiveType == null) return null;
    if (primitiveType.isPrimitive()) {
      if (boolean.class == primitiveType) {
        return Boolean.class;
      } else if (int.class == primitiveType) {
        return Integer.class;
      } else if (long.class == primitiveType) {
        return Long.class;
      } else if (short.class == primitiveType) {
        return Short.class;
      } else if (byte.class == primitiveType) {
        return Byte.class;
      } else if (double.class == primitiveType) {
        return Double.class;
      } else if (float.class == primitiveType) {
        return Float.class;
      } else if (char.class == primitiveType) {
        return Character.class;
      } else if (void.class == primitiveType) {
        return Void.class;
      }
    }
    return primitiveType;
  }

  /**
   * Lengths must be equal. Each slot matches if it is Placeholder or if the wrapped method type
   * accepts the wrapped given type, so a Number parameter accepts Integer. A long parameter
   * rejects Integer, because Long.isAssignableFrom(Integer) is false.
   */
  private boolean matchesParameters(Class<?>[] methodParameterTypes, Class<?>[] parameterTypes) {
    if (methodParameterTypes.length == parameterTypes.length) {
      for (int i = 0; i < parameterTypes.length; i++) {
        if (parameterTypes[i] != Placeholder.class
            && !wrapPrimitive(methodParameterTypes[i])
                .isAssignableFrom(wrapPrimitive(parameterTypes[i]))) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  private boolean matchesMethod(
      Method method, String methodName, Class<?>[] parameterTypes) {
    return method.getName().equals(methodName)
        && matchesParameters(method.getParameterTypes(), parameterTypes);
  }

  /**
   * Public methods, inherited ones included, are checked before the class's own declared methods.
   * The first match in array order wins.
   */
  private Method findMethod() throws NoSuchMethodException, ClassNotFoundException {
    final Class<?> targetClass = target.getTargetClass();
    for (final Method method : targetClass.getMethods()) {
      if (matchesMethod(method, methodName, parameterTypes)) {
        return method;
      }
    }
    for (final Method method : targetClass.getDeclaredMethods()) {
      if (matchesMethod(method, methodName, parameterTypes)) {
        return method;
      }
    }
    throw new NoSuchMethodException(
        StringDecoder.decode("")
                .intern()
            + methodName
            + StringDecoder.decode("")
                .intern()
            + Arrays.toString(parameterTypes)
            + StringDecoder.decode("")
                .intern()
            + targetClass);
  }

  /**
   * Names are joined with no separator, so class com.x.Foo, method run and one int parameter give
   * "com.x.Foorunint".
   */
  private String cacheKey() throws ClassNotFoundException {
    final StringBuilder key = new StringBuilder(target.getTargetClass().getName());
    key.append(methodName);
    for (final Class<?> parameterType : parameterTypes) {
      key.append(parameterType.getName());
    }
    return key.toString();
  }

  @SuppressWarnings("unchecked")
  public <T> InvokeResult<T> invoke(Object instance, Object... args) {
    Method method = null;
    InvokeResult<T> invokeResult = new InvokeResult<T>();
    try {
      // The key is built from the constructor-supplied types, before the branch below may replace
      // parameterTypes with the argument classes.
      final String cacheKey = cacheKey();
      method = methodCache.get(cacheKey);
      if (method == null) {
        // Equal counts use an exact public getMethod lookup. Otherwise the runtime classes of the
        // arguments become the types, and a null argument throws here and is logged below.
        if (parameterTypes.length == args.length) {
          method = target.getTargetClass().getMethod(methodName, parameterTypes);
        } else {
          if (args.length > 0) {
            parameterTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
              parameterTypes[i] = args[i].getClass();
            }
          }
          method = findMethod();
        }
        methodCache.put(cacheKey, method);
      }
      // Needed so non-public methods found by findMethod can be called.
      method.setAccessible(true);
      invokeResult.value = (T) method.invoke(instance, args);
      invokeResult.success = true;
      return invokeResult;
    } catch (Exception e) {
      String message =
          StringDecoder.decode("").intern() + e.getMessage();
      DebugLogger.d(
          StringDecoder.decode("").intern(), message);
    }
    return invokeResult;
  }

  public <T> InvokeResult<T> invokeStatic(Object... arguments) {
    try {
      // The Class object is passed as the receiver; Method.invoke ignores the receiver for static
      // methods.
      return invoke(target.getTargetClass(), arguments);
    } catch (ClassNotFoundException e) {
      return new InvokeResult<T>();
    }
  }
}
