package unnamed;

/** Boolean switches read from the system properties. */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    public static boolean getBoolean(String name, boolean defValue) {
        String value;
        try {
            value = System.getProperty(name);
        } catch (SecurityException e) {
            return defValue;
        }
        return value == null ? defValue : Boolean.parseBoolean(value);
    }
}
