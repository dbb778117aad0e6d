package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the backend for the user's privacy settings (whether the notice was confirmed, and when).
 * The backend's address is hidden, so the request fails and the error callback is told.
 */
public class PrivacyStore {

    private final Context context;

    public PrivacyStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public void fetch(Callbacks.BeanConsumer<JSONObject> onLoaded, Callbacks.ErrorCallback onError) {
        ApiClient.post(StringDecoder.decode(""), new JSONObject(), onLoaded, error -> {
            if (onError != null) {
                onError.onError(error);
            }
        });
    }

    public void requestConfig(Callbacks.BeanConsumer<JSONObject> onLoaded, Callbacks.ErrorCallback onError) {
        fetch(onLoaded, onError);
    }
}
