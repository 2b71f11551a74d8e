/*
 * Creates an instance of the reflected target class through a declared constructor, non-public
 * ones included, and reports the outcome in an InvokeResult instead of throwing.
 */
package com.meizu.cloud.pushsdk.logging.reflect;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.lang.reflect.Constructor;

public class ConstructorInvoker {
  private final Reflector reflectTarget;
  private final Class<?>[] parameterTypes;

  public ConstructorInvoker(Reflector reflectTarget, Class<?>... parameterTypes) {
    this.reflectTarget = reflectTarget;
    this.parameterTypes = parameterTypes;
  }

  public <T> InvokeResult<T> create(Object... args) {
    InvokeResult<T> invokeResult = new InvokeResult<T>();
    try {
      Constructor constructor =
          (Constructor) reflectTarget.getTargetClass().getDeclaredConstructor(parameterTypes);
      constructor.setAccessible(true);
      invokeResult.value = (T) constructor.newInstance(args);
      invokeResult.success = true;
    } catch (Exception e) {
      DebugLogger.e(
          StringDecoder.decode("").intern(),
          StringDecoder.decode("").intern(),
          e);
    }
    return invokeResult;
  }
}
