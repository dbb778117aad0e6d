/*
 * Keeps one fetcher per process, created lazily under double-checked locking on the volatile
 * field. fetch sends a JSON post through the requester, then parses the raw answer into
 * AdPositionConfig2 with fastjson.
 */
package unnamed;

import android.app.Application;

import com.alibaba.fastjson.JSON;

/** Requests the app-wide ad config from the backend; the answer is an {@link AdPositionConfig2}. */
public final class ConfigFetcher {

    private static volatile ConfigFetcher instance;

    private final AdConfigRequester requester;

    private ConfigFetcher(Application application) {
        requester = new AdConfigRequester(application);
    }

    /**
     * The application is used only on the first call. Later calls return the existing instance.
     */
    public static ConfigFetcher getInstance(Application application) {
        if (instance == null) {
            synchronized (ConfigFetcher.class) {
                if (instance == null) {
                    instance = new ConfigFetcher(application);
                }
            }
        }
        return instance;
    }

    public void fetch(BiddingCallback<AdPositionConfig2> callback) {
        requester.postJson(response -> {
            // A null answer, or one that parses to null, goes to onFail(null). A request error
            // passes its message to onFail, or null if the error itself is null.
            AdPositionConfig2 config = response == null ? null
                    : JSON.parseObject(response.toString(), AdPositionConfig2.class);
            if (config == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(config);
            }
        }, error -> callback.onFail(error == null ? null : error.getMessage()));
    }
}
