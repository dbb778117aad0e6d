/*
 * Builds one JSON object per tracked event and passes it to ReportHelper4 under the single name
 * ad_event. One instance is created lazily with double-checked locking on the volatile field.
 */
package unnamed;

import android.content.Context;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks an ad position's events (a type code, the position and its detail) as statistics events.
 */
public final class AdEventTracker {

    private static final String EVENT_AD = "ad_event";

    private static volatile AdEventTracker instance;

    private final Context context;

    private AdEventTracker(Context context) {
        this.context = context;
    }

    public static AdEventTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (AdEventTracker.class) {
                if (instance == null) {
                    // Keeps the application context, not the one passed; once the instance exists,
                    // later contexts are ignored.
                    instance = new AdEventTracker(context != null ? context.getApplicationContext() : null);
                }
            }
        }
        return instance;
    }

    public void track(int type, String positionId, String sourceId, String adId, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            // With org.json, putting a null value removes the key, so a null id or message is left
            // out of the event.
            json.put("position_id", positionId);
            json.put("source_id", sourceId);
            json.put("ad_id", adId);
            json.put("message", message);
            if (context != null) {
                json.put("package", context.getPackageName());
            }
        } catch (JSONException e) {
            // A failed put drops the whole event after logging.
            AdLogger.logError(null, e.getMessage());
            return;
        }
        ReportHelper4.reportEvent(EVENT_AD, json);
    }
}
