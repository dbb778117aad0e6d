package unnamed;

import org.json.JSONObject;

/** The experiment values the event log holds (key to value). */
public final class AbResult {
    private final JSONObject values;

    public AbResult(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
