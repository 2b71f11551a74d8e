package unnamed;

/** Stand-in for ExoPlayer's TimestampAdjuster (renamed into this package): a type only. */
public class TimestampAdjuster {
}
