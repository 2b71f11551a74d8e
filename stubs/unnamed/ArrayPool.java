package unnamed;

/** Stand-in for Glide's ArrayPool (renamed into this package): a type only. */
public interface ArrayPool {
}
