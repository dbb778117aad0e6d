package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports how the device id was got: the id and the time it took.
 */
public final class Uploader {

    /** Plain technical keys of the report. */
    private static final String KEY_VALUE = "value";
    private static final String KEY_COST = "cost_ms";

    private Uploader() {
    }

    public static void upload(String action, String value, long costMillis) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_VALUE, value);
            data.put(KEY_COST, costMillis);
        } catch (JSONException ignored) {
            // plain keys and values: put cannot fail
        }
        AnalyticsTracker.getInstance().trackEventWithData(action, data);
    }
}
