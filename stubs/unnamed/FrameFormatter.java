package unnamed;

/** Formats the frames of StackTraces. */
public interface FrameFormatter {
    String formatFrame(StackTraceElement element, boolean showDetails, boolean showSource);

    String formatLocation(StackTraceElement element);

    String formatSource(StackTraceElement element);
}
