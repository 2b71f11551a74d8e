package unnamed;

/**
 * Stand-in base of ExoPlayer's demuxers (renamed into this package): no demuxer is rebuilt here;
 * each reads nothing and reports the end of input.
 */
public abstract class PlaceholderExtractor implements Extractor {
    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) {
        return RESULT_END_OF_INPUT;
    }

    @Override
    public void seek(long position, long timeUs) {
    }

    @Override
    public void init(ExtractorOutput output) {
    }
}
