package unnamed;

import org.json.JSONObject;

/** How the event log hands on its events (key to value), with the interval it is set with. */
public final class UploadPolicy {
    private final JSONObject values;

    public UploadPolicy(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
