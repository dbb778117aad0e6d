package unnamed;

import android.app.Application;

/**
 * Keeps the time of the app's first run on this device.
 */
public final class SessionTimer {

    private static final String PREFS = StringDecoder.decode("");
    private static final String KEY_FIRST_RUN = StringDecoder.decode("");

    private SessionTimer() {
    }

    public static void initializeFirstRun(Application application) {
        PrefStore store = new PrefStore(application, PREFS);
        if (!store.has(KEY_FIRST_RUN)) {
            store.putLong(KEY_FIRST_RUN, System.currentTimeMillis());
        }
    }
}
