package unnamed;

import org.json.JSONObject;

/** Decides whether the event log keeps an event. */
public interface EventFilter {
    boolean accept(String event, JSONObject params);
}
