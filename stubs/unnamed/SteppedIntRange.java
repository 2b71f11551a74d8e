package unnamed;

import kotlin.ranges.IntProgression;

/** Stand-in for Kotlin's IntProgression (renamed into this package), handed on to kotlin-stdlib. */
public class SteppedIntRange extends IntProgression {
    public static final Companion Companion = new Companion();

    public SteppedIntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    public static final class Companion {
        public SteppedIntRange fromClosedRange(int first, int last, int step) {
            return new SteppedIntRange(first, last, step);
        }
    }
}
