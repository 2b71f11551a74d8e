package unnamed;

/** Stand-in for ExoPlayer's ExtractorInput (renamed into this package): a type only. */
public interface ExtractorInput {
}
