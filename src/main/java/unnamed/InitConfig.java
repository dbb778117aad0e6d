package unnamed;

import org.json.JSONObject;

/** The fields a single log sent through the event log carries besides its data. */
public final class InitConfig {
    private final JSONObject values;

    public InitConfig(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
