package unnamed;

/** Stand-in for the base of Kotlin's range helpers (renamed into this package). */
public class RangeBase {
}
