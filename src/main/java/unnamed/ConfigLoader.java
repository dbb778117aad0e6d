/*
 * Keeps one loader per process. requestUrl posts an empty JSON object to AppCore.getConfigUrl
 * through ApiClient and reads a single string field from the reply. The result goes to the
 * caller's callback on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Asks the backend for the source URL bound to this install; the answer is null when there is none. */
public final class ConfigLoader {

    private static volatile ConfigLoader instance;

    public interface UrlCallback {
        void onUrl(String url);
    }

    /**
     * Results are always posted through this main-looper handler, whatever thread ApiClient calls
     * back on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    public void requestUrl(Context context, UrlCallback callback) {
        new ApiClient.RequestBuilder()
                .url(AppCore.getConfigUrl())
                .data(new JSONObject())
                .callback(new ApiClient.JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // A null reply or a missing field gives null, because optString is given
                        // null as its fallback.
                        deliver(callback, json == null ? null : json.optString(StringDecoder.decode(""), null));
                    }

                    @Override
                    public void onFailure(JSONObject json) {
                        // A failed request also reaches the callback, as null. Callers cannot tell
                        // "no URL" from "request failed".
                        deliver(callback, null);
                    }
                })
                .execute();
    }

    private void deliver(UrlCallback callback, String url) {
        // A null callback drops the result without posting anything.
        if (callback != null) {
            mainHandler.post(() -> callback.onUrl(url));
        }
    }
}
