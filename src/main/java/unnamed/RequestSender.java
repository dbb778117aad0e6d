package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Posts an ad-dispatch request to the app's backend; the JSON answer goes to {@code onSuccess}, a failure
 * to {@code onError}.
 */
public final class RequestSender {

    private static final String URL = StringDecoder.decode("");

    private RequestSender() {
    }

    public static void send(Context context, JSONObject payload, Callbacks.BeanConsumer<JSONObject> onSuccess,
                            Callbacks.Callback2 onError) {
        ApiClient.post(URL, payload, onSuccess, error -> {
            if (onError != null) {
                onError.onError(error);
            }
        });
    }
}
