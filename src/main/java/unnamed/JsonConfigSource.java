package unnamed;

/** String values by path. */
public interface JsonConfigSource {
    String getString(String key, String defValue);
}
