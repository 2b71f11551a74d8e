package unnamed;

/** Stand-in for the stack-trace library's frame proxy (renamed into this package). */
public class StackFrame {
    private final StackTraceElement element;

    public StackFrame(StackTraceElement element) {
        this.element = element;
    }

    public StackTraceElement getStackTraceElement() {
        return element;
    }
}
