package unnamed;

/** Stand-in for ExoPlayer's ExtractorOutput (renamed into this package): a type only. */
public interface ExtractorOutput {
}
