package unnamed;

/**
 * Flags of the running process that the start of the SDK reads.
 */
public final class RuntimeFlags {

    private RuntimeFlags() {
    }

    public static final class Holder {

        /** The user agent is already known to this process. */
        private static final boolean set = false;

        /** The runtime services already run in this process. */
        private static final boolean active = false;

        private Holder() {
        }

        public static boolean isSet() {
            return set;
        }

        public static boolean isActive() {
            return active;
        }
    }
}
