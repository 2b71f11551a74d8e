package unnamed;

/** Stand-in for the stack-trace library's frame formatter (renamed into this package); its caller hands one to StackTraces. */
public interface FrameFormatter {
    String formatFrame(StackTraceElement element, boolean showDetails, boolean showSource);

    String formatLocation(StackTraceElement element);

    String formatSource(StackTraceElement element);
}
