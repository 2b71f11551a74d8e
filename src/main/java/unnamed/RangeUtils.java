/*
 * Integer and long helpers for picking the larger or smaller value, clamping, and building
 * descending and half-open ranges.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

public class RangeUtils extends RangeBase {
    public static final int max(int a, int b) {
        // On a tie both max and min return a.
        return a < b ? b : a;
    }

    public static final long max(long a, long b) {
        return a < b ? b : a;
    }

    public static final int min(int a, int b) {
        return a > b ? b : a;
    }

    public static final long min(long a, long b) {
        return a > b ? b : a;
    }

    public static final int coerceIn(int value, int minimum, int maximum) {
        // Clamps into [minimum, maximum]: coerceIn(15, 0, 10) gives 10 and coerceIn(-3, 0, 10)
        // gives 0. Reversed bounds throw IllegalArgumentException.
        if (minimum <= maximum) {
            return value < minimum ? minimum : value > maximum ? maximum : value;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(maximum);
        sb.append(StringDecoder._se_v1("").intern());
        sb.append(minimum);
        sb.append("");
        throw new IllegalArgumentException(sb.toString());
    }

    public static final SteppedIntRange downTo(int from, int to) {
        return SteppedIntRange.Companion.fromClosedRange(from, to, -1);
    }

    public static final IntInterval until(int from, int to) {
        // Covers from through to - 1, so until(0, 3) spans 0 to 2. At to == Integer.MIN_VALUE, to
        // - 1 would wrap to Integer.MAX_VALUE, so the empty interval is returned instead.
        return to <= Integer.MIN_VALUE ? IntInterval.Companion.getEMPTY() : new IntInterval(from, to - 1);
    }
}
