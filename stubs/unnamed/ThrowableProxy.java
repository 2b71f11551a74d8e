package unnamed;

/** Stand-in for the stack-trace library's throwable proxy (renamed into this package): class name, message, frames, suppressed and cause. */
public class ThrowableProxy {
    private final Throwable throwable;

    public ThrowableProxy(Throwable throwable) {
        this.throwable = throwable;
    }

    public StackFrame[] getStackFrames() {
        StackTraceElement[] elements = throwable.getStackTrace();
        StackFrame[] frames = new StackFrame[elements.length];
        for (int i = 0; i < elements.length; i++) {
            frames[i] = new StackFrame(elements[i]);
        }
        return frames;
    }

    public String getClassName() {
        return throwable.getClass().getName();
    }

    public String getMessage() {
        return throwable.getMessage();
    }

    public ThrowableProxy[] getSuppressed() {
        Throwable[] suppressed = throwable.getSuppressed();
        ThrowableProxy[] proxies = new ThrowableProxy[suppressed.length];
        for (int i = 0; i < suppressed.length; i++) {
            proxies[i] = new ThrowableProxy(suppressed[i]);
        }
        return proxies;
    }

    public ThrowableProxy getCause() {
        Throwable cause = throwable.getCause();
        return cause == null || cause == throwable ? null : new ThrowableProxy(cause);
    }
}
