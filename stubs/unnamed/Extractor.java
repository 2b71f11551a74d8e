package unnamed;

import java.io.IOException;

/** Stand-in for ExoPlayer's Extractor (renamed into this package): a media demuxer. */
public interface Extractor {
    int RESULT_END_OF_INPUT = -1;

    int read(ExtractorInput input, PositionHolder seekPosition) throws IOException;

    void seek(long position, long timeUs);

    void init(ExtractorOutput output);
}
