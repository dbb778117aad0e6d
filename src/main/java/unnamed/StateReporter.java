package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports whether getting the device id succeeded.
 */
public final class StateReporter {

    /** Plain technical names of the report. */
    private static final String ACTION = "device_id_state";
    private static final String KEY_ENABLED = "enabled";

    private StateReporter() {
    }

    public static void logEnabledState(boolean enabled) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_ENABLED, enabled);
        } catch (JSONException ignored) {
            // plain key: put cannot fail
        }
        AnalyticsTracker.getInstance().trackEventWithData(ACTION, data);
    }
}
