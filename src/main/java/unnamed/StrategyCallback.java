package unnamed;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the ad server for the ad strategies: the whole set, or the strategy of one position.
 * Ad slots that find no strategy yet wait in its queue until their wait is done.
 */
public final class StrategyCallback {

    /** Plain technical names and keys of the reports made here. */
    private static final String EVENT_MISSING = "strategy_missing";
    private static final String EVENT_FAILED = "strategy_failed";
    private static final String KEY_POSITION = "position";
    private static final String KEY_NAME = "name";

    private static volatile StrategyCallback instance;

    private final AtomicBoolean busy = new AtomicBoolean();
    private final List<DelayedCallback<?>> waiting = new ArrayList<>();

    private StrategyCallback() {
    }

    public static StrategyCallback getInstance() {
        if (instance == null) {
            synchronized (StrategyCallback.class) {
                if (instance == null) {
                    instance = new StrategyCallback();
                }
            }
        }
        return instance;
    }

    /** A requester of its own, apart from the shared one. */
    public static StrategyCallback create() {
        return new StrategyCallback();
    }

    /** Whether the strategies are being requested now. */
    public boolean isBusy() {
        return busy.get();
    }

    /** The slot waits for the strategies. */
    public void enqueue(DelayedCallback<?> callback) {
        synchronized (waiting) {
            waiting.add(callback);
        }
    }

    /** The slot's wait is done: it leaves the queue. */
    public void register(DelayedCallback<?> callback) {
        synchronized (waiting) {
            waiting.remove(callback);
        }
    }

    /** Requests the whole set of strategies. */
    public void request(ResultCallback<AdEcpm> onLoaded, ResultCallback<VolleyError> onError) {
        busy.set(true);
        new AdConfigRequester(AppCore.getApplication()).postJson(response -> {
            busy.set(false);
            AdEcpm data;
            try {
                data = JSON.parseObject(response.toString(), AdEcpm.class);
            } catch (Exception e) {
                onError.onResult(new VolleyError(e));
                return;
            }
            onLoaded.onResult(data);
        }, error -> {
            busy.set(false);
            onError.onResult(error);
        });
    }

    /** Requests the strategy of one position; the callback gets its id. */
    public void requestStrategy(String position, String cacheName, BiddingCallback callback) {
        new AdConfigRequester(AppCore.getApplication()).postWithIds(position, cacheName,
                response -> callback.onSuccess(response.optString(KEY_POSITION, position)),
                error -> {
                    onStrategyFailed(position, cacheName);
                    callback.onFail(error == null ? null : error.getMessage());
                });
    }

    /** Reports a strategy that came without its details. */
    public void reportMissing(String key, String category) {
        StatReporter.report(EVENT_MISSING, params(key, category));
    }

    /** Reports a position whose strategy could not be had. */
    public void onStrategyFailed(String position, String cacheName) {
        StatReporter.report(EVENT_FAILED, params(position, cacheName));
    }

    private static JSONObject params(String position, String name) {
        JSONObject params = new JSONObject();
        try {
            params.put(KEY_POSITION, position);
            params.put(KEY_NAME, name);
        } catch (JSONException ignored) {
            // plain keys: put cannot fail
        }
        return params;
    }
}
