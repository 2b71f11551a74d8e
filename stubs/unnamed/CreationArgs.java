package unnamed;

/** Stand-in for androidx.lifecycle's CreationExtras (renamed into this package): a type only. */
public interface CreationArgs {
}
