package unnamed;

/** The base of the range helpers. */
public class RangeBase {
}
