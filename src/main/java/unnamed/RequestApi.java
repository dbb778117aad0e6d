package unnamed;

import org.json.JSONObject;

/** The SDK's request answers: whether the request succeeded, the server's code and message, and the data. */
public final class RequestApi {

    private RequestApi() {
    }

    public interface ResponseCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
