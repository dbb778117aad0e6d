package unnamed;

import org.json.JSONObject;

/** Adds its own fields to the event log's header each time the header is read. */
public interface HeaderProvider {
    void provideHeader(JSONObject header);
}
