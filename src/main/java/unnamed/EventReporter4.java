package unnamed;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the ad SDK's events (ReportHelper4's reports) to the backend, each tagged with the channel
 * token AppCore sets at start. A failed send is logged and dropped.
 */
public final class EventReporter4 {

    private static final String TAG = "EventReporter4";
    private static volatile EventReporter4 instance;

    private volatile String token = "";

    private EventReporter4() {
    }

    public static EventReporter4 getInstance(Context context) {
        if (instance == null) {
            synchronized (EventReporter4.class) {
                if (instance == null) {
                    instance = new EventReporter4();
                }
            }
        }
        return instance;
    }

    public void setToken(String token) {
        this.token = token == null ? "" : token;
    }

    public void report(String eventName, JSONObject payload) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventName == null ? "" : eventName);
            body.put("token", token);
            body.put("payload", payload == null ? new JSONObject() : payload);
        } catch (JSONException e) {
            return;
        }
        HttpClient.getInstance().post(StringDecoder.decode(""), body, response -> {
        }, error -> Log.w(TAG, "event not sent", error));
    }
}
