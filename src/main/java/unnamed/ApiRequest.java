package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;

import org.json.JSONObject;

/**
 * A request to the SDK's server built by a {@link RequestBuilder}: a subclass makes the Volley
 * request from the address and the JSON body, and {@link #send()} puts it on the queue. The
 * caller's listeners hear the result or the failure.
 *
 * @param <R> the request type its builder makes
 * @param <T> the type of the parsed result
 */
public abstract class ApiRequest<R extends ApiRequest<R, T>, T> {

    protected final Context context;
    protected final RequestQueue requestQueue;
    protected final int method;
    protected final String url;
    protected final JSONObject body;
    /** What the queued request is tagged with (the builder's address unless set otherwise). */
    protected final Object tag;
    /** The payload the request is for, shown in the logs. */
    protected final Object data;
    protected final RetryPolicy retryPolicy;
    protected final boolean useGzip;
    protected final Callbacks.BeanConsumer<T> successCallback;
    protected final Callbacks.Callback2 errorCallback;
    protected final Response.Listener<T> successListener;
    protected final Response.ErrorListener errorListener;
    protected int flags;
    protected int retryCount;

    protected ApiRequest(RequestBuilder<R, T> builder) {
        context = builder.context;
        requestQueue = builder.requestQueue;
        method = builder.method;
        url = builder.url;
        body = builder.params;
        tag = builder.tag;
        data = builder.data;
        retryPolicy = builder.retryPolicy;
        useGzip = builder.encrypt;
        successCallback = builder.successCallback;
        errorCallback = builder.errorCallback;
        successListener = successCallback == null ? null : successCallback::accept;
        errorListener = errorCallback == null ? null : errorCallback::onError;
    }

    /** Makes the Volley request for {@code realUrl} with the JSON body {@code json}. */
    public abstract Request<?> buildRequest(String realUrl, JSONObject json);

    /** Builds the Volley request and puts it on the queue. */
    public void send() {
        Request<?> request = buildRequest(url, body);
        if (tag != null) {
            request.setTag(tag);
        }
        requestQueue.add(request);
    }

    public void execute() {
        send();
    }

    /**
     * Collects what a request needs; the setters come in the several names the callers use.
     *
     * @param <R> the request type it makes
     * @param <T> the type of the parsed result
     */
    public abstract static class RequestBuilder<R extends ApiRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        protected int method = Request.Method.POST;
        protected String url;
        protected JSONObject params;
        protected Object tag;
        protected Object data;
        protected RetryPolicy retryPolicy;
        protected boolean encrypt = true;
        protected Callbacks.BeanConsumer<T> successCallback;
        protected Callbacks.Callback2 errorCallback;

        protected RequestBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        /** Sets the address; it also tags the request and stands for it in the logs. */
        public RequestBuilder<R, T> setUrl(String url) {
            this.url = url;
            this.tag = url;
            this.data = url;
            return this;
        }

        public RequestBuilder<R, T> url(String url) {
            return setUrl(url);
        }

        public RequestBuilder<R, T> setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public RequestBuilder<R, T> json(JSONObject params) {
            return setParams(params);
        }

        public RequestBuilder<R, T> jsonParams(JSONObject params) {
            return setParams(params);
        }

        public RequestBuilder<R, T> setListener(Callbacks.BeanConsumer<T> listener) {
            this.successCallback = listener;
            return this;
        }

        public RequestBuilder<R, T> success(Callbacks.BeanConsumer<T> listener) {
            return setListener(listener);
        }

        public RequestBuilder<R, T> onSuccess(Callbacks.BeanConsumer<T> listener) {
            return setListener(listener);
        }

        public RequestBuilder<R, T> setErrorListener(Callbacks.Callback2 errorListener) {
            this.errorCallback = errorListener;
            return this;
        }

        public RequestBuilder<R, T> fail(Callbacks.Callback2 errorListener) {
            return setErrorListener(errorListener);
        }

        public RequestBuilder<R, T> onFail(Callbacks.Callback2 errorListener) {
            return setErrorListener(errorListener);
        }

        public RequestBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<R, T> method(int method) {
            return setMethod(method);
        }

        public RequestBuilder<R, T> requestMethod(int method) {
            return setMethod(method);
        }

        public RequestBuilder<R, T> setRetryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public RequestBuilder<R, T> retryPolicy(RetryPolicy retryPolicy) {
            return setRetryPolicy(retryPolicy);
        }

        /** Whether the body goes compressed and encrypted. */
        public RequestBuilder<R, T> withEncryption(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        /** Makes the request; a builder overrides this or {@link #build2()}. */
        @SuppressWarnings("unchecked")
        public R build() {
            return (R) build2();
        }

        /** Makes the request as its base type; a builder overrides this or {@link #build()}. */
        public ApiRequest build2() {
            return build();
        }
    }
}
