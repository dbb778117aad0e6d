package unnamed;

import org.json.JSONObject;

/** Sees an event before the event log keeps it: returns the params to keep, or null to drop it. */
public interface EventInterceptor {
    JSONObject intercept(String event, JSONObject params);
}
