package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The switches of the ad SDK's test environment: a feature named by a key is allowed when its switch is on.
 */
public final class AccessChecker {

    private static final String PREFS = "ad_test_switches";

    private static SharedPreferences switches;

    private AccessChecker() {
    }

    public static synchronized void init(Application application) {
        switches = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the switch {@code key} is on. */
    public static synchronized boolean check(Application application, String key) {
        if (switches == null && application != null) {
            init(application);
        }
        return switches != null && key != null && switches.getBoolean(key, false);
    }
}
