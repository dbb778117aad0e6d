package unnamed;

import java.util.UUID;

/**
 * Ids for the statistics: one for this run of the app, and new ones on demand.
 */
public final class SessionIdProvider {

    private static final String SESSION_ID = newSessionId();

    private SessionIdProvider() {
    }

    /** The id of this run of the app: the same until the process ends. */
    public static String getSessionId() {
        return SESSION_ID;
    }

    public static String newSessionId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
