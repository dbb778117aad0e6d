package unnamed;

import org.json.JSONObject;

/** Told of the header a {@link HeaderProvider} has just filled. */
public interface Listener {
    void onHeaderUpdated(JSONObject header);
}
