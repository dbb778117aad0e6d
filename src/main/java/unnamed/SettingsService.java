package unnamed;

import org.json.JSONObject;

/**
 * The settings module's service: server time and switches, and the server's settings by key.
 */
public interface SettingsService {

    long getTime();

    String getString();

    boolean isEnabled();

    void fetch(String key, ResponseCallback callback);

    void post(String key, String value, ResponseCallback callback);

    interface ResponseCallback {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
