package unnamed;

/** Stand-in for an ExoPlayer demuxer (renamed into this package); see PlaceholderExtractor. */
public final class TsExtractor extends PlaceholderExtractor {
}
