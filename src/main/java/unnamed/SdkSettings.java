package unnamed;

/**
 * The settings the SDK's modules read: the app's configuration and the user's consent.
 */
public final class SdkSettings {

    private static volatile AdSourceConfig2 config;
    private static volatile boolean agreed;

    private SdkSettings() {
    }

    public static void applyConfig(AdSourceConfig2 value) {
        config = value;
    }

    public static AdSourceConfig2 getConfig() {
        return config;
    }

    public static void setAgreed(boolean value) {
        agreed = value;
    }

    public static boolean isAgreed() {
        return agreed;
    }
}
