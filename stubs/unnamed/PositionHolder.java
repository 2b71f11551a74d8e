package unnamed;

/** Stand-in for ExoPlayer's PositionHolder (renamed into this package): a type only. */
public final class PositionHolder {
}
