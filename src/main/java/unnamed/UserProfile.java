package unnamed;

import org.json.JSONObject;

/** User profile fields the event log adds to the user's properties. */
public final class UserProfile {
    private final JSONObject values;

    public UserProfile(JSONObject values) {
        this.values = values;
    }

    public JSONObject getValues() {
        return values;
    }
}
