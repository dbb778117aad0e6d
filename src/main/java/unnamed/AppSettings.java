package unnamed;

/** App-wide switches of the account flow. */
public final class AppSettings {

    private AppSettings() {
    }

    /** Whether the account answer is handed on at once, without the extra source lookup. Off by default. */
    public static final class FlagHolder {

        private static volatile boolean enabled;

        private FlagHolder() {
        }

        public static boolean isEnabled() {
            return enabled;
        }
    }
}
