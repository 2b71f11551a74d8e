package unnamed;

import java.io.IOException;

/** Stand-in for gson's TypeAdapter (renamed into this package): reads and writes values of one type as JSON. */
public abstract class ValueAdapter<T> {
    public abstract T read(JsonInput in) throws IOException;

    public abstract void write(JsonOutput out, T value) throws IOException;
}
