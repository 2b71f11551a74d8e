package unnamed;

/** The arguments a TypedFactory makes its model from. */
public interface CreationArgs {
}
