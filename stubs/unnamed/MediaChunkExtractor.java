package unnamed;

import java.io.IOException;

/** Stand-in for ExoPlayer's HLS media chunk extractor (renamed into this package). */
public interface MediaChunkExtractor {
    boolean read(ExtractorInput input) throws IOException;

    void reset();

    boolean isPackedAudio();

    void init(ExtractorOutput output);

    boolean isReusable();

    MediaChunkExtractor recreate();
}
