package unnamed;

import org.json.JSONObject;

/** The tracking switches the event log is given (key to value). */
public final class TrackConfig {
    private final JSONObject values;

    public TrackConfig(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
