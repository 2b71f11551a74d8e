package unnamed;

/** Which of the four value sets a resolver reads. */
public enum ResolverType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    QUATERNARY
}
