package unnamed;

/** Stand-in for gson's adapter factories (renamed into this package). */
public final class AdapterFactories {
    private AdapterFactories() {
    }

    /** A factory that serves exactly the given type with the given adapter. */
    public static <A> AdapterFactory forType(final Class<A> type, final ValueAdapter<A> adapter) {
        return new AdapterFactory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> ValueAdapter<T> create(Class<T> requested) {
                return requested == type ? (ValueAdapter<T>) adapter : null;
            }
        };
    }
}
