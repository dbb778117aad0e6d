/*
 * Holds a single eagerly made instance that wraps payloads and posts them with HttpClient.
 * dispatchEvent puts the event under a component name, ignores the answer and only logs failures.
 * sendConsumer and sendCallback both go through send, which forwards the response or the wrapped
 * error.
 */
package unnamed;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the analytics tracker's events to the backend: plain events (a component and its data)
 * without an answer, and data requests whose answer goes to the consumer, or whose failure goes
 * to the callback.
 */
public final class EventDispatcher {

    private static final String TAG = "EventDispatcher";
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatchEvent(String component, JSONObject event) {
        JSONObject body = new JSONObject();
        try {
            // The null guards mean the body always carries both keys.
            body.put("component", component == null ? "" : component);
            body.put("data", event == null ? new JSONObject() : event);
        } catch (JSONException e) {
            // If building the body fails, nothing is posted.
            return;
        }
        HttpClient.getInstance().post(StringDecoder.decode(""), body, response -> {
        }, error -> Log.w(TAG, "event not sent", error));
    }

    public void sendConsumer(JSONObject data, Callbacks.BeanConsumer<JSONObject> consumer, Callbacks.Callback2 callback) {
        send(StringDecoder.decode(""), data, consumer, callback);
    }

    public void sendCallback(JSONObject data, Callbacks.BeanConsumer<JSONObject> consumer, Callbacks.Callback2 callback) {
        send(StringDecoder.decode(""), data, consumer, callback);
    }

    private void send(String url, JSONObject data, Callbacks.BeanConsumer<JSONObject> consumer, Callbacks.Callback2 callback) {
        HttpClient.getInstance().post(url, data, response -> {
            // A null consumer or callback means that outcome is silently dropped.
            if (consumer != null) {
                consumer.accept(response);
            }
        }, error -> {
            if (callback != null) {
                // The error is wrapped in a VolleyError to match what Callback2 expects.
                callback.onError(new VolleyError(error));
            }
        });
    }
}
