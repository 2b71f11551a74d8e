package unnamed;

/** A model that a TypedFactory makes. */
public interface Model {
}
