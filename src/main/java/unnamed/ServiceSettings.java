package unnamed;

import org.json.JSONObject;

/** The service settings the event log is given (key to value). */
public final class ServiceSettings {
    private final JSONObject values;

    public ServiceSettings(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
