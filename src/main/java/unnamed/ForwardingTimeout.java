/*
 * Wraps another Timeout and passes every overridden call straight to it unchanged, so the wrapper
 * holds no timing state of its own. The delegate can be swapped later with setDelegate, and both
 * it and the constructor reject null.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The public class Forwarding timeout.
 */
public
class ForwardingTimeout extends Timeout {
  /**
   * Public and mutable; the constructor and setDelegate are the paths that check it for null.
   */
  public Timeout delegate;

  /**
   * Instantiates a new Forwarding timeout.
   *
   * @param delegate Timeout
   */
  public ForwardingTimeout(Timeout delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }

    this.delegate = delegate;
  }

  @Override
  public Timeout a() {
    // The delegate's own return value comes back, so chained calls carry on against the delegate,
    // not this wrapper.
    return delegate.a();
  }

  @Override
  public Timeout b() {
    return delegate.b();
  }

  @Override
  public long c() {
    return delegate.c();
  }

  @Override
  public Timeout deadlineNanoTime(long deadlineNanoTime) {
    // The deadline value goes to the delegate unchanged, and the delegate's result is returned.
    return delegate.deadlineNanoTime(deadlineNanoTime);
  }

  @Override
  public boolean hasDeadline() {
    return delegate.hasDeadline();
  }

  @Override
  public void throwIfReached() throws IOException {
    // Any IOException comes from the delegate's own deadline check.
    delegate.throwIfReached();
  }

  @Override
  public Timeout timeout(long timeout, TimeUnit unit) {
    return delegate.timeout(timeout, unit);
  }

  /**
   * Delegate timeout.
   *
   * @return the timeout
   */
  public final Timeout delegate() {
    return delegate;
  }

  /**
   * Sets the delegate timeout.
   *
   * @param delegate Timeout
   * @return the forwarding timeout
   */
  public final ForwardingTimeout setDelegate(Timeout delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
    }
    // Replacing the delegate copies no settings from the old one; the wrapper simply reflects the
    // new delegate from then on.
    this.delegate = delegate;
    return this;
  }
}
