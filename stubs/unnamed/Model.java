package unnamed;

/** Stand-in for androidx.lifecycle's ViewModel (renamed into this package): a type only. */
public interface Model {
}
