package unnamed;

/** Stand-in for an ExoPlayer demuxer (renamed into this package); see PlaceholderExtractor. */
public final class FlacExtractor extends PlaceholderExtractor {
}
