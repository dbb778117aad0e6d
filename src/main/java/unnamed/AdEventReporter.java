package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the full-screen video ads shown (per position) and watched to the end, in the app's own preferences.
 */
public final class AdEventReporter {
    private static final String TAG = "AdEventReporter";
    private static final String PREFS = "ad_event_counts";
    private static final String KEY_SHOW = "show_";
    private static final String KEY_COMPLETE = "complete";
    private static volatile AdEventReporter instance;

    private final SharedPreferences prefs;

    private AdEventReporter(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static AdEventReporter getInstance(Application application) {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter(application);
                }
            }
        }
        return instance;
    }

    public static AdEventReporter get(Application application) {
        return getInstance(application);
    }

    /** An ad was shown at the position {@code position} (its id or its container's; empty when unknown). */
    public void reportShow(Object position) {
        String key = KEY_SHOW + (position != null ? position : "");
        int count = prefs.getInt(key, 0) + 1;
        prefs.edit().putInt(key, count).apply();
        AdLogger.logDebug(TAG, position, count);
    }

    /** A video ad was watched to the end. */
    public void reportComplete() {
        int count = prefs.getInt(KEY_COMPLETE, 0) + 1;
        prefs.edit().putInt(KEY_COMPLETE, count).apply();
        AdLogger.logDebug(TAG, count);
    }
}
