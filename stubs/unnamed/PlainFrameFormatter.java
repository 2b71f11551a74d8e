package unnamed;

/**
 * Stand-in for the stack-trace library's frame formatter (renamed into this package): a frame is
 * "Class.method", with "(File.java:12)" when details are asked for, and the source's jar when asked.
 */
public class PlainFrameFormatter implements FrameFormatter {
    @Override
    public String formatFrame(StackTraceElement element, boolean showDetails, boolean showSource) {
        String frame = showDetails ? element.toString() : formatLocation(element);
        return showSource ? frame + formatSource(element) : frame;
    }

    @Override
    public String formatLocation(StackTraceElement element) {
        return element.getClassName() + "." + element.getMethodName();
    }

    @Override
    public String formatSource(StackTraceElement element) {
        try {
            String jar = StackTraces.findJarName(Class.forName(element.getClassName()));
            return jar == null ? "" : " [" + jar + "]";
        } catch (ClassNotFoundException e) {
            return "";
        }
    }
}
