package unnamed;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

/**
 * A bid notice: a GET of the address an ad network gave for a won or lost bid (its price marks filled in by the
 * caller). The caller's listeners hear the answer as text or the failure.
 */
public class BidTaskChain extends ApiRequest<BidTaskChain, String> {

    protected BidTaskChain(Builder builder) {
        super(builder);
    }

    public static Builder create(Application application) {
        return new Builder(application);
    }

    public static Builder of(Application application) {
        return create(application);
    }

    @Override
    public Request<?> buildRequest(String realUrl, JSONObject json) {
        return new StringRequest(Request.Method.GET, realUrl,
                response -> {
                    if (successListener != null) {
                        successListener.onResponse(response);
                    }
                },
                error -> {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                });
    }

    public static class Builder extends ApiRequest.RequestBuilder<BidTaskChain, String> {

        protected Builder(Application application) {
            super(application, AppConfig2.getApiClient(application));
            method = Request.Method.GET;
        }

        /** The notice address. */
        public Builder withSource(String url) {
            setUrl(url);
            return this;
        }

        public Builder setPayload(String url) {
            return withSource(url);
        }

        public Builder setBody(String url) {
            return withSource(url);
        }

        public Builder map(Callbacks.BeanConsumer<String> listener) {
            setListener(listener);
            return this;
        }

        @Override
        public Builder onSuccess(Callbacks.BeanConsumer<String> listener) {
            setListener(listener);
            return this;
        }

        public Builder onError(Callbacks.Callback2 errorListener) {
            setErrorListener(errorListener);
            return this;
        }

        @Override
        public BidTaskChain build() {
            return new BidTaskChain(this);
        }
    }
}
