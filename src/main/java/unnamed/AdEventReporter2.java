package unnamed;

import android.content.Context;

/**
 * Sends a named ad event to the app's analytics.
 */
public final class AdEventReporter2 {

    private AdEventReporter2() {
    }

    public static void report(Context context, String event) {
        if (context == null || event == null) {
            return;
        }
        AppLog.onEventV3(event, null);
    }
}
