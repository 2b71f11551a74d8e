package unnamed;

/** Stand-in for ExoPlayer's WebVTT demuxer (renamed into this package); see PlaceholderExtractor. */
public final class WebvttExtractor extends PlaceholderExtractor {
    public final String language;
    public final TimestampAdjuster timestampAdjuster;

    public WebvttExtractor(String language, TimestampAdjuster timestampAdjuster) {
        this.language = language;
        this.timestampAdjuster = timestampAdjuster;
    }
}
