package unnamed;

/** Stand-in for an ExoPlayer demuxer (renamed into this package); see PlaceholderExtractor. */
public final class FragmentedMp4Extractor extends PlaceholderExtractor {
}
