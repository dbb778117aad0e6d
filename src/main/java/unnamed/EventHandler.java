package unnamed;

import org.json.JSONObject;

import java.util.List;

/** Takes the events the event log hands on when it is flushed. */
public interface EventHandler {
    void onEvents(List<JSONObject> events);
}
