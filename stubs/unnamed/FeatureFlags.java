package unnamed;

/** Stand-in for kotlinx-coroutines' systemProp (renamed into this package): boolean switches from the system properties: a property that may not be read is unset. */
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
