package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * Calls one notice address of a bid (a win, loss or show notice the bidding answer gave) with a GET request on the
 * application's queue, and hands the answer or the failure to the given listeners.
 */
public class BidTaskChain {

    private final Context context;
    private final String url;
    private final Callbacks.BeanConsumer<String> successListener;
    private final Callbacks.Callback2 errorListener;

    private BidTaskChain(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.successListener = builder.successListener;
        this.errorListener = builder.errorListener;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static Builder of(Context context) {
        return create(context);
    }

    /** Sends the request; an empty or malformed address ends in the error listener. */
    public void execute() {
        if (TextUtils.isEmpty(url)) {
            onError(new VolleyError("no address"));
            return;
        }
        try {
            StringRequest request = new StringRequest(Request.Method.GET, url, response -> {
                if (successListener != null) {
                    successListener.accept(response);
                }
            }, this::onError);
            AppConfig2.getRequestQueue(context).add(request);
        } catch (RuntimeException e) {
            onError(new VolleyError(e));
        }
    }

    private void onError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    public static class Builder {
        private final Context context;
        private String url;
        private Callbacks.BeanConsumer<String> successListener;
        private Callbacks.Callback2 errorListener;

        private Builder(Context context) {
            this.context = context;
        }

        /** The address to call. */
        public Builder withSource(String url) {
            this.url = url;
            return this;
        }

        public Builder setBody(String url) {
            return withSource(url);
        }

        public Builder setPayload(String url) {
            return withSource(url);
        }

        /** Takes the answer's body. */
        public Builder map(Callbacks.BeanConsumer<String> listener) {
            this.successListener = listener;
            return this;
        }

        public Builder onSuccess(Callbacks.BeanConsumer<String> listener) {
            return map(listener);
        }

        public Builder onError(Callbacks.Callback2 listener) {
            this.errorListener = listener;
            return this;
        }

        public BidTaskChain build() {
            return new BidTaskChain(this);
        }
    }
}
