package unnamed;

import org.json.JSONObject;

/** Told of each event the event log takes in. */
public interface EventCallback {
    void onEvent(String event, JSONObject params);
}
