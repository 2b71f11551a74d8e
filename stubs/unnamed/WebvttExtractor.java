package unnamed;

/** Stand-in for ExoPlayer's WebVTT demuxer (renamed into this package); see PlaceholderExtractor. */
public final class WebvttExtractor extends PlaceholderExtractor {
    public WebvttExtractor(String language, TimestampAdjuster timestampAdjuster) {
    }
}
