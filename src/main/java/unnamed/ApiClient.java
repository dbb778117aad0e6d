/*
 * Sends JSON POST requests with OkHttp on one shared, lazily made client with 15-second timeouts,
 * and hands results back on the main thread through the Callbacks listeners. post is the single
 * path: RequestBuilder.execute calls it directly, and the order, purchase and membership methods
 * reach it through send. A non-empty JSON answer with a 2xx status goes to onSuccess. Anything
 * else goes to onError as a VolleyError, or as a BodyError that carries the parsed body when there
 * was one. Instances hold only the Application; all request work is static.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The client of the app's own backend: posts a JSON body to a URL and hands the JSON answer back on the
 * main thread. A request that cannot be made or that fails ends in the failure callback.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every callback is posted through this handler, so listeners run on the main thread whatever
     * thread OkHttp answers on.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that the double-checked creation in httpClient() publishes a fully built client.
     */
    private static volatile OkHttpClient httpClient;

    private final Application application;


    public ApiClient(Application application) {
        this.application = application;
    }

    /** The answer of a request: the JSON body on success, the error body (if any) on failure. */
    public interface JsonCallback {
        void onSuccess(JSONObject json);

        /**
         * json is null after a network error, after a request that could not be built, or after a
         * failed answer whose body was empty or not JSON.
         */
        void onFailure(JSONObject json);
    }

    /** One request: its URL, its JSON body and the callback told of the answer. */
    public static class RequestBuilder {
        private String url;
        private JSONObject data;
        private JsonCallback callback;

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * This alias and the other set methods return the same builder, so calls chain either way.
         */
        public RequestBuilder setUrl(String url) {
            return url(url);
        }

        public RequestBuilder data(JSONObject data) {
            this.data = data;
            return this;
        }

        public RequestBuilder setParams(JSONObject params) {
            return data(params);
        }

        public RequestBuilder callback(JsonCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder setCallback(JsonCallback callback) {
            return callback(callback);
        }

        public String getUrl() {
            return url;
        }

        public JSONObject getData() {
            return data;
        }

        public JsonCallback getCallback() {
            return callback;
        }

        public void execute() {
            // callback is read once here, so a later setCallback does not change where this
            // request's answer goes; with a null callback the request is still sent and its answer
            // dropped.
            final JsonCallback cb = callback;
            post(url, data, new Callbacks.BeanConsumer<JSONObject>() {
                @Override
                public void accept(JSONObject json) {
                    if (cb != null) {
                        cb.onSuccess(json);
                    }
                }
            }, new Callbacks.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    if (cb != null) {
                        // Only a BodyError carries a body; every other error reaches onFailure
                        // with null.
                        cb.onFailure(errorBody(error));
                    }
                }
            });
        }
    }

    public Application getApplication() {
        return application;
    }

    /** Sends the request the builder describes. */
    public void request(RequestBuilder builder) {
        builder.execute();
    }

    /** Posts the given key-value pairs (keys and values alternating) to {@code path} of the backend. */
    private static void send(String path, Callbacks.BeanConsumer<JSONObject> onSuccess,
                             Callbacks.ErrorListener onError, Object... keysAndValues) {
        JSONObject body = new JSONObject();
        try {
            // Entries are read two at a time, so an odd last key is dropped, e.g. (a, 1, b) puts
            // only a; org.json also leaves out a key whose value is null.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                body.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for a non-finite number such as NaN; that error still reaches onError on
            // the main thread.
            deliverError(onError, new VolleyError(e));
            return;
        }
        post(path, body, onSuccess, onError);
    }

    /** Creates an order for the product at the backend. */
    public void requestOrder(String userId, Object productId, int payType,
                             Callbacks.BeanConsumer<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        // The path and each key are decoded on every call; the values follow in the order userId,
        // productId, payType.
        send(StringDecoder.decode(""), onSuccess, onError,
                StringDecoder.decode(""), userId, StringDecoder.decode(""), productId, StringDecoder.decode(""), payType);
    }

    /** Creates an order with the product's name and extra data. */
    public void placeOrder(String userId, Object productId, Object productName, int payType, Object extra,
                           Callbacks.BeanConsumer<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        send(StringDecoder.decode(""), onSuccess, onError,
                StringDecoder.decode(""), userId, StringDecoder.decode(""), productId,
                StringDecoder.decode(""), productName, StringDecoder.decode(""), payType,
                StringDecoder.decode(""), extra);
    }

    /** The purchases made under an order. */
    public void queryPurchases(String orderId, Callbacks.BeanConsumer<JSONObject> onSuccess,
                               Callbacks.ErrorListener onError) {
        send(StringDecoder.decode(""), onSuccess, onError, StringDecoder.decode(""), orderId);
    }

    /** The payment state of an order. */
    public void fetchOrderStatus(String orderId, Callbacks.BeanConsumer<JSONObject> onSuccess,
                                 Callbacks.ErrorListener onError) {
        send(StringDecoder.decode(""), onSuccess, onError, StringDecoder.decode(""), orderId);
    }

    /** Redeems a code for its product. */
    public void redeem(String code, Callbacks.BeanConsumer<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        send(StringDecoder.decode(""), onSuccess, onError, StringDecoder.decode(""), code);
    }

    /** The user's past purchases. */
    public void fetchHistory(String userId, Callbacks.BeanConsumer<JSONObject> onSuccess,
                             Callbacks.ErrorListener onError) {
        send(StringDecoder.decode(""), onSuccess, onError, StringDecoder.decode(""), userId);
    }

    /** The user's membership. */
    public void fetchMembership(Callbacks.BeanConsumer<JSONObject> onSuccess, Callbacks.ErrorListener onError) {
        // With no pairs, the body sent is an empty JSON object.
        send(StringDecoder.decode(""), onSuccess, onError);
    }

    /**
     * Double-checked creation: the lock is taken only while no client exists, and all requests
     * then share one client and its connection pool.
     */
    static OkHttpClient httpClient() {
        if (httpClient == null) {
            synchronized (ApiClient.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(15, TimeUnit.SECONDS)
                            .writeTimeout(15, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    private static JSONObject errorBody(VolleyError error) {
        if (error instanceof BodyError) {
            return ((BodyError) error).body;
        }
        return null;
    }

    /** A failed answer that still carried a JSON body. */
    private static final class BodyError extends VolleyError {
        /**
         * Null when a failed answer had no body or a body that was not JSON.
         */
        final JSONObject body;

        BodyError(String message, JSONObject body) {
            super(message);
            this.body = body;
        }
    }

    /**
     * Posts {@code body} to {@code url}; the parsed JSON answer goes to {@code onSuccess}, any failure to
     * {@code onError}, both on the main thread.
     */
    public static void post(String url, JSONObject body, final Callbacks.BeanConsumer<JSONObject> onSuccess,
                            final Callbacks.ErrorListener onError) {
        final Request request;
        try {
            // An empty or null url ends up like a malformed one, which Request.Builder rejects
            // with the same exception, so both reach onError.
            if (TextUtils.isEmpty(url)) {
                throw new IllegalArgumentException("empty url");
            }
            // A null body is sent as an empty object.
            String payload = body == null ? "{}" : body.toString();
            request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_TYPE, payload))
                    .build();
        } catch (IllegalArgumentException e) {
            AdLogger.logWarn(TAG, "request not sent:", url, e.getMessage());
            deliverError(onError, new VolleyError(e));
            return;
        }
        // enqueue runs the call on OkHttp's dispatcher threads, so post returns at once.
        httpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                AdLogger.logWarn(TAG, "request failed:", url, e.getMessage());
                deliverError(onError, new VolleyError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the body, which frees the connection; a null body is
                // simply not closed.
                try (ResponseBody responseBody = response.body()) {
                    String text = responseBody == null ? "" : responseBody.string();
                    JSONObject json = null;
                    // A body that is not JSON is treated like an empty one: json stays null.
                    try {
                        json = TextUtils.isEmpty(text) ? null : new JSONObject(text);
                    } catch (JSONException ignored) {
                        // not a JSON answer
                    }
                    // Both conditions must hold: a 200 with an HTML body fails, and so does a 500
                    // with a JSON body, which keeps its body in the error.
                    if (response.isSuccessful() && json != null) {
                        final JSONObject result = json;
                        MAIN.post(() -> {
                            if (onSuccess != null) {
                                onSuccess.accept(result);
                            }
                        });
                    } else {
                        // The message is the status, e.g. HTTP 404.
                        deliverError(onError, new BodyError("HTTP " + response.code(), json));
                    }
                } catch (IOException e) {
                    // Reading the body with string() can throw; that failure goes to onError as a
                    // plain VolleyError.
                    deliverError(onError, new VolleyError(e));
                }
            }
        });
    }

    /**
     * The error is posted even when already on the main thread, so it always arrives after post
     * has returned; with a null listener the error is dropped.
     */
    private static void deliverError(final Callbacks.ErrorListener onError, final VolleyError error) {
        if (onError != null) {
            MAIN.post(() -> onError.onFailure(error));
        }
    }
}
