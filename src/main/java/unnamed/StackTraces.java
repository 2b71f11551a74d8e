/*
 * Renders a ThrowableProxy as indented text, with its suppressed throwables and causes, using
 * package-prefix sets to choose, group and hide frames. Calls enter through format or the
 * formatWithSets, formatWithFlags and formatFull chain, each filling defaults from the static
 * fields, and all end in formatThrowable. That method picks frames, folds runs sharing a common
 * prefix through appendRepeatedFrame, and recurses. The static sets and flags are shared by every
 * caller, and setFormatter must run before any frame is printed, or formatting throws
 * IllegalArgumentException.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class StackTraces {

    /**
     * format passes includedPackages as the safe set, collapsedPackages as the common-frame set
     * and skippedPackages as the hidden set; causeStopPackages is read directly by
     * formatThrowable.
     */
    public static final Set<String> includedPackages = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> skippedPackages = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> collapsedPackages = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> causeStopPackages = Collections.synchronizedSet(new HashSet<String>());
    public static boolean showFrameDetails = false;
    public static boolean showSourceLocation = false;
    public static boolean showCauses = true;
    public static boolean showSuppressed = true;
    public static FrameFormatter formatter;

    /**
     * Flushes a pending run of count frames and always returns 0, so callers reset their counter
     * in the same assignment. A count of 0 prints nothing and 1 prints the saved frame in full. A
     * larger count prints one summary built from the saved frame's location, the prefix and count
     * - 1.
     */
    public static int appendRepeatedFrame(StringBuilder stackText, String packageName, int count, StackTraceElement lastStackTraceElement, boolean showSourceFileDetails, boolean showPlainSource, String intent) {
        if (count > 0) {
            if (formatter == null) throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
            stackText.append(intent);
            if (count == 1) {
                stackText.append(formatter.formatFrame(lastStackTraceElement, showSourceFileDetails, showPlainSource));
            } else {
                Object[] args = {formatter.formatLocation(lastStackTraceElement), packageName, count - 1};
                stackText.append(String.format(StringDecoder._se_v1("").intern(), args));
                if (showPlainSource) {
                    stackText.append(formatter.formatSource(lastStackTraceElement));
                }
            }
        }
        return 0; // reset counters
    }

    public static boolean matchesAnyPrefix(String str, Set<String> prefixes) {
        return findMatchingPrefix(str, prefixes) != null;
    }

    /**
     * Returns the first prefix the set's iterator yields that str starts with; a HashSet has no
     * fixed order, so when two prefixes match, either may come back.
     */
    public static String findMatchingPrefix(String str, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (str.startsWith(prefix)) {
                return prefix;
            }
        }
        return null;
    }

    public static StackTraceElement[] topFrames(ThrowableProxy t, int maxLen) {
        List<StackTraceElement> frames = new ArrayList<>();
        if (t != null) {
            StackFrame[] buffer = t.getStackFrames();
            for (int i = 0; i < buffer.length && i < maxLen; i++) {
                frames.add(buffer[i].getStackTraceElement());
            }
        }
        return frames.toArray(new StackTraceElement[0]);
    }

    /**
     * Frames matching neither set wait in fallbacks and are kept only if a safe frame follows, so
     * frames after the last safe one are dropped. Hidden frames never survive, and the safe test
     * wins when both match. Example: S1, O1, H, O2, S2, O3 gives S1, O1, O2, S2. With no safe
     * frame at all, every non-hidden frame with a class name is returned.
     */
    public static StackTraceElement[] filterFrames(ThrowableProxy t, Set<String> safePackages, Set<String> hiddenPackages) {
        List<StackTraceElement> frames = new ArrayList<>();
        List<StackTraceElement> fallbacks = new ArrayList<>();
        if (t != null) {
            for (StackFrame sf : t.getStackFrames()) {
                String className = sf.getStackTraceElement().getClassName();
                if (isBlank(className)) {
                    continue;
                }
                if (matchesAnyPrefix(className, safePackages)) {
                    frames.addAll(fallbacks);
                    fallbacks.clear();
                    frames.add(sf.getStackTraceElement());
                } else if (!matchesAnyPrefix(className, hiddenPackages)) {
                    fallbacks.add(sf.getStackTraceElement());
                }
            }
        }
        if (frames.isEmpty()) {
            frames.addAll(fallbacks);
        }
        return frames.toArray(new StackTraceElement[0]);
    }

    public static String format(ThrowableProxy t) {
        return formatWithSets(t, includedPackages, collapsedPackages, skippedPackages, 0, showFrameDetails, showSourceLocation);
    }

    public static String formatThrowable(ThrowableProxy t, String intent, boolean isCausedBy, boolean isSuppressor, Set<String> safePackages, Set<String> commonFrames, Set<String> hiddenPackages, int maxLen, boolean showSourceFileDetails, boolean showPlainSource, boolean showCauses, boolean showSuppressors) {
        StringBuilder sb = new StringBuilder();
        if (t == null) return "";
        String className = t.getClassName();
        // A positive maxLen takes the raw top frames and ignores safePackages and hiddenPackages.
        StackTraceElement[] frames = maxLen > 0
                ? topFrames(t, maxLen) : filterFrames(t, safePackages, hiddenPackages);

        String msg = t.getMessage();
        if (isBlank(msg)) {
            msg = t.getMessage();
        }

        if (isCausedBy) {
            sb.append(System.lineSeparator());
            sb.append(intent);
            sb.append(StringDecoder._se_v1("").intern());
        } else if (isSuppressor) {
            sb.append(System.lineSeparator());
            sb.append(intent);
            sb.append(StringDecoder._se_v1("").intern());
        }

        sb.append(className);

        if (!isBlank(msg)) {
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(msg);
        }

        // n counts the open run, f holds its prefix (null when none is open) and last holds the
        // run's first frame. Example: A and B under prefix p, then C with no prefix. A opens the
        // run (n=1, last=A) and B raises n to 2. C then flushes a summary from A, p and 1 before C
        // is printed in full.
        int n = 0;
        String f = null;
        StackTraceElement last = null;
        for (StackTraceElement e : frames) {
            String ft = findMatchingPrefix(e.getClassName(), commonFrames);
            if (ft != null) {
                // A frame under a new prefix closes the previous run before starting its own on a
                // new line.
                if (!ft.equals(f)) {
                    // Close previous group
                    n = appendRepeatedFrame(sb, f, n, last, showSourceFileDetails, showPlainSource, intent);
                    sb.append(System.lineSeparator());
                    sb.append(intent);
                    sb.append(StringDecoder._se_v1("").intern());
                    n = 1;
                    last = e;
                    f = ft;
                } else {
                    n++;
                }
            } else {
                // Close any open group
                n = appendRepeatedFrame(sb, f, n, last, showSourceFileDetails, showPlainSource, intent);
                sb.append(System.lineSeparator());
                sb.append(intent);
                sb.append(StringDecoder._se_v1("").intern());
                if (formatter == null) throw new IllegalArgumentException(StringDecoder._se_v1("").intern());
                sb.append(intent);
                sb.append(formatter.formatFrame(e, showSourceFileDetails, showPlainSource));
                // Clearing f makes the next matching frame open a fresh run, even under the prefix
                // just flushed.
                f = null;
            }
        }
        // Closes this throwable
        appendRepeatedFrame(sb, f, n, last, showSourceFileDetails, showPlainSource, intent);

        // Append suppressed exceptions
        ThrowableProxy[] suppressedExceptions = t.getSuppressed();
        // Each suppressed throwable gets the indent extended by a fixed string and the same sets
        // and flags, so its own causes and suppressed throwables render the same way.
        if (suppressedExceptions != null && suppressedExceptions.length > 0 && showSuppressors) {
            for (ThrowableProxy suppressed : suppressedExceptions) {
                sb.append(formatThrowable(suppressed, intent + StringDecoder._se_v1("").intern(), false, true, safePackages, commonFrames, hiddenPackages, maxLen, showSourceFileDetails, showPlainSource, showCauses, showSuppressors));
            }
        }

        // Append next Throwable
        ThrowableProxy ex = t.getCause();
        // The cause keeps the current indent. The stop test checks this throwable's class name,
        // not the cause's, so a matching class ends the chain after itself.
        if (ex != null && !matchesAnyPrefix(className, causeStopPackages) && showCauses) {
            sb.append(formatThrowable(ex, intent, true, false, safePackages, commonFrames, hiddenPackages, maxLen, showSourceFileDetails, showPlainSource, showCauses, showSuppressors));
        }

        return sb.toString();
    }

    public static String formatWithSets(ThrowableProxy t, Set<String> safePackages, Set<String> commonFrames, Set<String> hiddenPackages, int maxLen, boolean showSourceFileDetails, boolean showPlainSource) {
        return formatWithFlags(t, safePackages, commonFrames, hiddenPackages, maxLen, showSourceFileDetails, showPlainSource, showCauses);
    }

    public static String formatWithFlags(ThrowableProxy t, Set<String> safePackages, Set<String> commonFrames, Set<String> hiddenPackages, int maxLen, boolean showSourceFileDetails, boolean showPlainSource, boolean showCauses) {
        return formatFull(t, false, false, safePackages, commonFrames, hiddenPackages, maxLen, showSourceFileDetails, showPlainSource, showCauses, showSuppressed);
    }

    public static String formatFull(ThrowableProxy t, boolean isCausedBy, boolean isSuppressor, Set<String> safePackages, Set<String> commonFrames, Set<String> hiddenPackages, int maxLen, boolean showSourceFileDetails, boolean showPlainSource, boolean showCauses, boolean showSuppressors) {
        return formatThrowable(t, "", isCausedBy, isSuppressor, safePackages, commonFrames, hiddenPackages, maxLen, showSourceFileDetails, showPlainSource, showCauses, showSuppressors);
    }

    /**
     * Whitespace-only strings count as blank because the length is taken after trim.
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }
        return s.trim().length() == 0;
    }

    /**
     * Looks up the resource named by the class name, with dots as slashes plus a fixed suffix. A
     * name is found only when the URL text has a '!' after its first character. The text before
     * the last '!' is cut after its last '/' and then its last '\\', so prefix/lib/a.jar!rest
     * gives a.jar. A null class, a missing resource or any exception gives null.
     */
    public static String findJarName(Class<?> clazz) {
        if (clazz != null) {
            try {
                URL resource = clazz.getClassLoader().getResource(clazz.getName().replace('.', '/') + StringDecoder._se_v1("").intern());
                if (resource != null) {
                    String uriString = resource.toString();
                    int bang = uriString.lastIndexOf('!');
                    if (bang > 0) {
                        String str = uriString.substring(0, bang);

                        int dot = str.lastIndexOf('/');
                        if (dot > 0) {
                            str = str.substring(dot + 1);
                        }

                        dot = str.lastIndexOf('\\');
                        if (dot > 0) {
                            str = str.substring(dot + 1);
                        }
                        return str;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Both null gives an empty string; otherwise the text is wrapped in a fixed prefix and suffix.
     * s2 is added after a separator only when s1 does not already contain it, so "a b" with "b"
     * gives only "a b" wrapped.
     */
    public static String combineMessages(String s1, String s2) {
        boolean s1valid = s1 != null;
        boolean s2valid = s2 != null;
        if (s1valid || s2valid) {
            final StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            if (s1valid) {
                sb.append(s1);
            }
            if (s2valid) {
                if (s1valid) {
                    if (!s1.contains(s2)) {
                        sb.append(StringDecoder._se_v1("").intern());
                        sb.append(s2);
                    }
                } else {
                    sb.append(s2);
                }
            }
            sb.append(StringDecoder._se_v1("").intern());
            return sb.toString();
        }
        return "";
    }

    /**
     * Returns the text before the last occurrence of a fixed separator, or an empty string for
     * null input or when the separator is absent.
     */
    public static String stripLastSegment(String s) {
        if (s == null) {
            return "";
        }
        int pkg = s.lastIndexOf(StringDecoder._se_v1("").intern());
        if (pkg >= 0) {
            return s.substring(0, pkg);
        }
        return "";
    }

    //public configuration
    public static void addIncludedPackage(String p) {
        includedPackages.add(p);
    }

    public static void setFormatter(FrameFormatter formatter) {
        StackTraces.formatter = formatter;
    }

    /**
     * The lookup through packageLookup runs only when the class reports no package; a found
     * package without a version returns null directly, as does any exception.
     */
    public static String getImplementationVersion(PackageLookup packageLookup, Class<?> clazz, String pkg) {
        try {
            Package p = clazz.getPackage();
            if (p != null) {
                return p.getImplementationVersion();
            }
            p = packageLookup.findPackage(clazz.getClassLoader(), pkg);
            if (p != null) {
                return p.getImplementationVersion();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

}
