package unnamed;

/** Stand-in for Kotlin's IntRange (renamed into this package): ints from first to last, step 1. */
public class IntInterval extends SteppedIntRange {
    public static final Companion Companion = new Companion();
    private static final IntInterval EMPTY = new IntInterval(1, 0);

    public IntInterval(int first, int last) {
        super(first, last, 1);
    }

    public static final class Companion {
        public IntInterval getEMPTY() {
            return EMPTY;
        }
    }
}
