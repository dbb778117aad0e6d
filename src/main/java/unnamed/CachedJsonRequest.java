/*
 * Builds a Volley JSON object request that, on each success, first hands a cache listener the
 * object last returned by buildBody and then hands a response listener the network response.
 * CachedJsonRequestBuilder collects the settings. URL, method, params, array, retry policy, error
 * listener and cache flag go into the base builder, while the two listeners stay on this builder.
 * build passes the builder to the constructor, which wraps both listeners into the inherited
 * listener. createRequest wires Volley's success and error callbacks to handleResponse and
 * handleError, which log the call details and then forward to that listener or to the inherited
 * error listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带 CacheListener 的 JsonRequest 请求类，
 * 包含两个回调函数：缓存回调和请求成功的回调。
 */
public final class CachedJsonRequest extends JsonRequestSender {

    private final Callbacks.BeanConsumer<JSONObject> cacheListener;
    private final Callbacks.BeanConsumer<JSONObject> responseListener;
    /**
     * Set by buildBody and read by the success wrapper when a response arrives, so the cache
     * listener gets the body from the most recent buildBody call, or null if buildBody never ran.
     */
    private JSONObject lastResponse;

    public CachedJsonRequest(CachedJsonRequestBuilder builder) {
        super(CachedJsonRequestBuilder.getHelper(builder));
        this.responseListener = CachedJsonRequestBuilder.getResponseListener(builder);
        this.cacheListener = CachedJsonRequestBuilder.getCacheListener(builder);
        // Assigned after super, so this wrapper is the listener that handleResponse calls.
        this.listener = new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject response) {
                // The cache listener runs before the response listener and receives lastResponse
                // even when it is null; each listener is skipped if the builder left it unset.
                if (CachedJsonRequest.getCacheListener(CachedJsonRequest.this) != null) {
                    CachedJsonRequest.getCacheListener(CachedJsonRequest.this)
                            .accept(CachedJsonRequest.getLastResponse(CachedJsonRequest.this));
                }

                if (CachedJsonRequest.getResponseListener(CachedJsonRequest.this) != null) {
                    CachedJsonRequest.getResponseListener(CachedJsonRequest.this).accept(response);
                }
            }
        };
    }

    /**
     * These static accessors let the anonymous listener read the fields through its outer
     * instance.
     */
    public static Callbacks.BeanConsumer<JSONObject> getCacheListener(CachedJsonRequest request) {
        return request.cacheListener;
    }

    public static Callbacks.BeanConsumer<JSONObject> getResponseListener(CachedJsonRequest request) {
        return request.responseListener;
    }

    public static JSONObject getLastResponse(CachedJsonRequest request) {
        return request.lastResponse;
    }

    @Override
    public Request<?> createRequest(String cacheKey, JSONObject json) {
        // The json argument becomes the request body, cacheKey and cacheFlag go to
        // JsonObjectRequest, and both Volley callbacks are routed here with the same key.
        Request<JSONObject> request = new JsonObjectRequest(this.method, this.url, json, cacheKey,
                response -> handleResponse(cacheKey, response), error -> handleError(cacheKey, error),
                this.cacheFlag);
        // A policy set on the builder wins; the default below applies only when none was set.
        if (this.retryPolicy != null) {
            request.setRetryPolicy(this.retryPolicy);
        } else {
            // 把超时时间修改为 30 秒
            RequestRetryPolicy defaultRetryPolicy = new RequestRetryPolicy(30000, 0, 1f);
            request.setRetryPolicy(defaultRetryPolicy);
        }

        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
        // When a JSON array was set, it is logged in place of params; null params log as an empty
        // string.
        if (this.jsonArray != null) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.jsonArray.toString());
        } else {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        }
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        return request;
    }

    @Override
    public JSONObject buildBody() {
        // Records the built body so the success wrapper can pass it to the cache listener.
        this.lastResponse = super.buildBody();
        return this.lastResponse;
    }

    /**
     * Logs the method, url, params, key and response text, with a null response logged as an empty
     * string, then forwards the response to the constructor's wrapper; the null check keeps a
     * missing listener from throwing.
     */
    private void handleResponse(String cacheKey, JSONObject response) {
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + (response != null ? response.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        if (listener != null) {
            listener.accept(response);
        }
    }

    /**
     * Mirrors handleResponse but logs the error message and calls the inherited error listener, if
     * one is present.
     */
    private void handleError(String cacheKey, VolleyError error) {
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.method);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheKey);
        AdLogger.log(StringDecoder.decode(""),
                StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));

        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    public static class CachedJsonRequestBuilder {

        /**
         * Holds every setting except the two JSON listeners; the CachedJsonRequest constructor
         * passes it to the base class.
         */
        private final JsonRequestSender.Builder helper;
        private Callbacks.BeanConsumer<JSONObject> cacheListener;
        private Callbacks.BeanConsumer<JSONObject> responseListener;

        public CachedJsonRequestBuilder(Context context) {
            this.helper = JsonRequestSender.newBuilder(context);
        }

        public static JsonRequestSender.Builder getHelper(CachedJsonRequestBuilder builder) {
            return builder.helper;
        }

        public static Callbacks.BeanConsumer<JSONObject> getCacheListener(CachedJsonRequestBuilder builder) {
            return builder.cacheListener;
        }

        public static Callbacks.BeanConsumer<JSONObject> getResponseListener(CachedJsonRequestBuilder builder) {
            return builder.responseListener;
        }

        public CachedJsonRequestBuilder setUrl(String url) {
            this.helper.setUrl(url);
            return this;
        }

        public CachedJsonRequestBuilder setParams(JSONObject params) {
            this.helper.setParams(params);
            return this;
        }

        public CachedJsonRequestBuilder setJsonArray(JSONArray jsonArray) {
            this.helper.setJsonArray(jsonArray);
            return this;
        }

        public CachedJsonRequestBuilder setRetryPolicy(RetryPolicy policy) {
            this.helper.setRetryPolicy(policy);
            return this;
        }

        public CachedJsonRequestBuilder setMethod(int method) {
            this.helper.setMethod(method);
            return this;
        }

        public CachedJsonRequestBuilder setErrorListener(Callbacks.ErrorCallback listener) {
            this.helper.setErrorListener(listener);
            return this;
        }

        /**
         * This listener receives the network response on each success, after the cache listener
         * has run.
         */
        public CachedJsonRequestBuilder setResponseListener(Callbacks.BeanConsumer<JSONObject> listener) {
            this.responseListener = listener;
            return this;
        }

        /**
         * This listener receives the body recorded by buildBody on each success.
         */
        public CachedJsonRequestBuilder setCacheListener(Callbacks.BeanConsumer<JSONObject> listener) {
            this.cacheListener = listener;
            return this;
        }

        public CachedJsonRequestBuilder setCacheFlag(int flag) {
            this.helper.setCacheFlag(flag);
            return this;
        }

        /**
         * Each call creates a new request from this builder's helper and its current listeners.
         */
        public CachedJsonRequest build() {
            return new CachedJsonRequest(this);
        }
    }

}
