/*
 * Holds a required delegate, rejecting null with a RuntimeException; get returns override when it
 * is non-null, otherwise the delegate.
 */
package com.meizu.cloud.pushsdk.logging;

import apkmanager.stringen.v1.StringDecoder;

public class DelegateHolder<T> {
  private T override;
  private T delegate;

  public DelegateHolder(T delegate) {
    if (delegate == null) {
      throw new RuntimeException(StringDecoder.decode("").intern());
    }
    this.delegate = delegate;
  }

  public T get() {
    if (override != null) {
      return override;
    }
    return delegate;
  }
}
