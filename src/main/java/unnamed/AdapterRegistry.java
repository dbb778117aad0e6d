package unnamed;

/**
 * The ad network adapters the app has: finds the one of a network by its source key. The adapters are
 * optional parts of the app, looked up by class name; one that is not there is skipped.
 */
public class AdapterRegistry {

    private static final String[] ADAPTER_CLASS_NAMES = {
            "unnamed.AdSdkInitializer",
            "unnamed.AdSdkInitializer2",
    };

    private AdapterRegistry() {
    }

    /** A new adapter of the network {@code platformKey}, or null when the app has none for it. */
    public static AdConfig3 findAdapter(String platformKey) {
        if (platformKey == null) {
            return null;
        }
        for (String className : ADAPTER_CLASS_NAMES) {
            AdConfig3 adapter;
            try {
                Class<?> clazz = Class.forName(className);
                if (!AdConfig3.class.isAssignableFrom(clazz)) {
                    continue;
                }
                adapter = (AdConfig3) clazz.newInstance();
            } catch (Exception | LinkageError e) {
                continue;
            }
            if (platformKey.equalsIgnoreCase(adapter.getSourceKey())) {
                return adapter;
            }
        }
        return null;
    }
}
