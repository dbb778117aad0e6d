package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * One bid notice of an ad source: a GET of the notice URL the bidding server handed out (the win, loss or
 * impression notice, its macros already filled in). The answer goes to the success listener, a failed
 * request to the error listener. Built through {@link #create} (or {@link #of}) and sent by {@link #execute}.
 */
public class BidTaskChain {

    private final Context context;
    private final String url;
    private final Response.Listener<String> listener;
    private final Response.ErrorListener errorListener;

    private BidTaskChain(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.listener = builder.listener;
        this.errorListener = builder.errorListener;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static Builder of(Context context) {
        return new Builder(context);
    }

    /** Sends the notice on the SDK's request queue. */
    public void execute() {
        if (TextUtils.isEmpty(url)) {
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError("no notice url"));
            }
            return;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url,
                response -> {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                });
        AppConfig2.provideRequestQueue(context).add(request);
    }

    public static final class Builder {
        private final Context context;
        private String url;
        private Response.Listener<String> listener;
        private Response.ErrorListener errorListener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** The notice URL. */
        public Builder withSource(String url) {
            this.url = url;
            return this;
        }

        /** The notice URL (the same as {@link #withSource}). */
        public Builder setBody(String url) {
            return withSource(url);
        }

        /** The notice URL (the same as {@link #withSource}). */
        public Builder setPayload(String url) {
            return withSource(url);
        }

        /** Told the server's answer. */
        public Builder map(Response.Listener<String> listener) {
            this.listener = listener;
            return this;
        }

        /** Told the server's answer (the same as {@link #map}). */
        public Builder onSuccess(Response.Listener<String> listener) {
            return map(listener);
        }

        /** Told a failed request. */
        public Builder onError(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public BidTaskChain build() {
            return new BidTaskChain(this);
        }
    }
}
