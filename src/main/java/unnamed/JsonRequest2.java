/*
 * Builds and sends a Volley JSON request through the SDK's queue. A Builder collects url, body,
 * method, listeners and retry policy, and build() hands it to the private constructor. send(),
 * execute() or request() then adds the request to the queue AppConfig2 gives for the builder's
 * context. The answer is parsed as a JSONObject and passed to the success listener; failures go to
 * the error listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * A JSON request of the SDK: posts (or gets) a JSON body and hands the JSON answer to its listener, a failure
 * to its error listener. Built with {@link Builder}, whose setters stand under the names the SDK's senders use.
 */
public class JsonRequest2 extends JsonRequest<JSONObject> {

    private final Context context;

    private JsonRequest2(Builder builder) {
        super(builder.method, builder.url == null ? "" : builder.url,
                builder.body == null ? null : builder.body.toString(),
                response -> {
                    // These lambdas keep the builder and read its listener fields only when the
                    // answer arrives, so a listener set on the builder after build() is still the
                    // one called. A null listener drops the result.
                    if (builder.listener != null) {
                        builder.listener.accept(response);
                    }
                },
                error -> {
                    if (builder.errorListener != null) {
                        builder.errorListener.onError(error);
                    }
                });
        this.context = builder.context;
        // Without a policy, Volley's default retry policy stays in force.
        if (builder.retryPolicy != null) {
            setRetryPolicy(builder.retryPolicy);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Puts the request on the SDK's request queue. */
    public void send() {
        // The queue is looked up for the context given to newBuilder each time send runs.
        AppConfig2.provideRequestQueue(context).add(this);
    }

    public void execute() {
        send();
    }

    public void request() {
        send();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, StandardCharsets.UTF_8.name()));
            // The answer must be a JSON object. An empty body gives an empty JSONObject, while an
            // array or malformed text gives a ParseError for the error listener.
            return Response.success(text.isEmpty() ? new JSONObject() : new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException | java.io.UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Every setter returns the builder for chaining. The alias setters only pass through to url,
     * json, listener, errorListener and method.
     */
    public static class Builder {
        private final Context context;
        private String url;
        /**
         * Holds a JSONObject or a JSONArray; whichever setter ran last wins, and its toString()
         * becomes the body. Null means no body.
         */
        private Object body;
        /**
         * POST unless method() or setMethod() changes it.
         */
        private int method = Method.POST;
        private Callbacks.BeanConsumer<JSONObject> listener;
        private Callbacks.Callback2 errorListener;
        private RetryPolicy retryPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder requestUrl(String url) {
            return url(url);
        }

        public Builder json(JSONObject json) {
            this.body = json;
            return this;
        }

        public Builder body(JSONObject json) {
            return json(json);
        }

        public Builder params(JSONObject json) {
            return json(json);
        }

        public Builder jsonArray(JSONArray array) {
            this.body = array;
            return this;
        }

        public Builder listener(Callbacks.BeanConsumer<JSONObject> listener) {
            this.listener = listener;
            return this;
        }

        public Builder successListener(Callbacks.BeanConsumer<JSONObject> listener) {
            return listener(listener);
        }

        public Builder onSuccess(Callbacks.BeanConsumer<JSONObject> listener) {
            return listener(listener);
        }

        public Builder errorListener(Callbacks.Callback2 errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder onError(Callbacks.Callback2 errorListener) {
            return errorListener(errorListener);
        }

        /** A Volley method: 0 GET, 1 POST ... */
        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder setMethod(int method) {
            return method(method);
        }

        public Builder retryPolicy(RetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public JsonRequest2 build() {
            return new JsonRequest2(this);
        }

        public JsonRequest2 create() {
            return build();
        }
    }
}
