package unnamed;

/** Stand-in for gson's TypeAdapterFactory (renamed into this package): gives the adapter for a type, or null for a type it does not serve. */
public interface AdapterFactory {
    <T> ValueAdapter<T> create(Class<T> type);
}
