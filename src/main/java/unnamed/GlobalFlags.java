package unnamed;

/** Process-wide switch of the SDK core, set from its config at start. */
public final class GlobalFlags {

    public static volatile boolean enabled;

    private GlobalFlags() {
    }
}
