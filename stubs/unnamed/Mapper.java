package unnamed;

/** Maps a value of one type to another. */
public interface Mapper<A, B> {
    B map(A value);
}
