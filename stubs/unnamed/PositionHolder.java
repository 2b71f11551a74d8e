package unnamed;

/** Stand-in for ExoPlayer's PositionHolder (renamed into this package): a position to seek to. */
public final class PositionHolder {
    public long position;
}
