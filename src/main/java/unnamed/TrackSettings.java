package unnamed;

import org.json.JSONObject;

/** The tracking settings the event log is given (key to value). */
public final class TrackSettings {
    private final JSONObject values;

    public TrackSettings(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
