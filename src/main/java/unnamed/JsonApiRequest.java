/*
 * Builds Volley requests that send an encrypted JSON body and unwrap a JSON envelope in the reply.
 * A caller gets a Builder from newBuilder, and its build yields a JsonApiRequest whose
 * buildRequest creates a BodyStringRequest wired to deliverSuccess and deliverError.
 * parseNetworkResponse turns the reply bytes into a string, decrypting them when the gzip flag is
 * set, and deliverResponse passes that string to handleResponse. handleResponse checks the
 * envelope code against the expected one and either raises a server error or passes one inner
 * field on, which is parsed into a JSONObject before the success callback sees it. The logging
 * blocks run only while AdLogger is enabled.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonApiRequest extends ApiRequest<JsonApiRequest, JSONObject> {

    /**
     * Clearing flags after the base constructor matters because buildRequest passes flags as the
     * expected envelope code, so every request built here treats code 0 as success.
     */
    public JsonApiRequest(RequestBuilder<JsonApiRequest, JSONObject> builder) {
        super(builder);
        flags = 0;
    }

    /**
     * Returns a Builder tied to the request queue that AppConfig2 supplies for the context; the
     * request itself is only created later by build.
     */
    public static RequestBuilder<JsonApiRequest,JSONObject> newBuilder(Context context) {
        long startTime = System.currentTimeMillis();
        Builder builder = new Builder(context, AppConfig2.provideRequestQueue(context));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700584824L) {
            System.out.println(elapsed + "");
        }
        return builder;
    }

    /**
     * Success end of the chain. When AdLogger is on it logs the method, the url, the stored body,
     * the raw string it was given and the parsed JSON, then forwards the JSON to successCallback
     * if one was set; with no callback the response is dropped after logging.
     */
    private void deliverSuccess(final String originBody, final JSONObject json) {
        long startTime = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + originBody);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (json != null ? json.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (successCallback != null) {
            successCallback.accept(json);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700584824L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mirror of deliverSuccess for failures: the same logging with the error message in place of
     * the JSON, then errorCallback.onError if a callback was set, otherwise the error goes
     * nowhere.
     */
    private void deliverError(final String originBody, final VolleyError error) {
        long startTime = System.currentTimeMillis();
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + originBody);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (errorCallback != null) {
            errorCallback.onError(error);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700584824L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Both lambdas close over realUrl, which is also passed to BodyStringRequest as its body
     * argument and so becomes the header value built in getHeaders, while json becomes the
     * encrypted payload.
     */
    @Override
    public Request<?> buildRequest(String realUrl, JSONObject json) {
        long startTime = System.currentTimeMillis();
        ApiCallbacks.BeanConsumer<JSONObject> successCallback = response -> deliverSuccess(realUrl, response);
        ApiCallbacks.Callback2 errorCallback = error -> deliverError(realUrl, error);

        // useGzip makes parseNetworkResponse run Convert.decrypt over the reply, and flags fills
        // the expected-code slot.
        Request<?> request = new BodyStringRequest(
                method,
                url,
                json,
                realUrl,
                useGzip,
                successCallback,
                errorCallback,
                flags
        );
        // Both branches set a policy, so a request built here never keeps the policy its base
        // class starts with.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RetryPolicy(10000, 1, 1f));
        }
        if (AdLogger.isEnabled()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            // When a tag is set, it is logged in place of the body.
            if (tag != null) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + tag.toString());
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + (body != null ? body.toString() : ""));
            }
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + realUrl);
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700584824L) {
            System.out.println(elapsed + "");
        }
        return request;
    }

    /**
     * A Volley request whose outgoing body is the encrypted JSON and whose reply passes through
     * optional decryption and an envelope check before the listener sees it.
     */
    public static class BodyStringRequest extends BaseRequest {

        public static final int SUCCESS_CODE = 0;
        /**
         * Set from useGzip; when true, the reply bytes are passed through Convert.decrypt.
         */
        private boolean gzipped;
        /**
         * Envelope code that counts as success; any other value becomes a YGServerError.
         */
        private int expectedCode = SUCCESS_CODE;
        /**
         * Value for the single header that getHeaders sends; it starts as the body argument and
         * may lose one key in the constructor.
         */
        private String requestBody;

        public BodyStringRequest(
                int method,
                String url,
                JSONObject json,
                String body,
                boolean gzipped,
                ApiCallbacks.BeanConsumer<JSONObject> successListener,
                ApiCallbacks.Callback2 errorListener,
                int expectedCode
        ) {
            // The body handed to the base class is Convert.encrypt of the JSON text. The response
            // listener turns the delivered string into a JSONObject, and a string that is not
            // valid JSON goes to errorListener as a VolleyError instead.
            super(method, url, Convert.encrypt(json.toString()), response -> {
                long startTime = System.currentTimeMillis();
                if (successListener != null) {
                    try {
                        successListener.accept(new JSONObject(response));
                    } catch (JSONException e) {
                        errorListener.onError(new VolleyError(e));
                    }
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700584824L) {
                    System.out.println(elapsed + "");
                }
            }, errorListener);
            this.gzipped = gzipped;
            if (AdLogger.isEnabled()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + Convert.encrypt(json.toString()));
            }
            this.expectedCode = expectedCode;
            this.requestBody = body;
            // When the header value parses as a JSON object holding a certain decoded key, that
            // key is removed and the object is re-serialized, so only the remaining fields travel
            // in the header.
            try {
                JSONObject j = new JSONObject(body);
                if (j.has(StringDecoder.decode(""))) {
                    j.remove(StringDecoder.decode(""));
                    this.requestBody = j.toString();
                }
            } catch (JSONException ignored) {
                // not JSON: the body is kept as given
            }
        }

        /**
         * Routes each parsed reply through handleResponse instead of straight to the listener; the
         * cast relies on parseNetworkResponse producing a String result.
         */
        @Override
        public void deliverResponse(Object response) {
            long startTime = System.currentTimeMillis();
            handleResponse((String) response);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
        }

        public void handleResponse(String response) {
            long startTime = System.currentTimeMillis();
            AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode("") + response);
            // A null reply skips the envelope check and delivers a decoded default string as a
            // success.
            if (response == null) {
                super.deliverResponse(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700584824L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            try {
                JSONObject json = new JSONObject(response);
                // optInt gives 0 when the code key is absent, so with the expected code of 0 a
                // reply without any code field passes as success. For example, a reply with code
                // 1001 and a message yields a YGServerError carrying 1001 and that message.
                int code = json.optInt(StringDecoder.decode(""));
                if (code != expectedCode) {
                    String message = json.optString(StringDecoder.decode(""));
                    YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(message);
                    deliverError(error);
                } else {
                    // optString returns an empty string for a missing key, which is swapped for a
                    // decoded default before delivery.
                    String result = json.optString(StringDecoder.decode(""));
                    if (result == null || StringDecoder.decode("").equals(result) || "".equals(result)) {
                        result = StringDecoder.decode("");
                    }
                    // super.deliverResponse runs inside the try, so an exception it lets through
                    // is also caught below and reported as a ParseError.
                    super.deliverResponse(result);
                }
            } catch (Exception e) {
                if (AdLogger.isEnabled()) {
                    e.printStackTrace();
                }
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * Returns a decoded constant as the content type for the encrypted body.
         */
        @Override
        public String getBodyContentType() {
            long startTime = System.currentTimeMillis();
            String contentType = StringDecoder.decode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
            return contentType;
        }

        /**
         * With gzipped set, the raw bytes are turned into a string in the platform default charset
         * and decrypted. If that yields null while there were bytes, the undecrypted text is used
         * instead, so a reply that was never encrypted still gets through. Cache headers are
         * parsed from the same response, and any exception becomes an error result carrying a
         * ParseError.
         */
        @Override
        public ApiCallbacks<String> parseNetworkResponse(NetworkResult response) {
            long startTime = System.currentTimeMillis();
            ApiCallbacks<String> parsed;
            try {
                String str;
                if (gzipped) {
                    str = Convert.decrypt(new String(response.data));
                    if (response.data.length > 0 && str == null) {
                        str = new String(response.data);
                    }
                } else {
                    str = new String(response.data);
                }

                parsed = ApiCallbacks.success(str, RequestUtils.parseCacheHeaders(response));
            } catch (Exception e) {
                ApiCallbacks<String> failed = ApiCallbacks.error(new ParseError(e));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700584824L) {
                    System.out.println(elapsed + "");
                }
                return failed;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
            return parsed;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long startTime = System.currentTimeMillis();
            // A non-empty requestBody replaces every header from the base class with one decoded
            // header carrying it; only an empty or null value falls back to super.getHeaders.
            if (!TextUtils.isEmpty(requestBody)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), requestBody);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700584824L) {
                    System.out.println(elapsed + "");
                }
                return headers;
            }
            Map<String, String> headers = super.getHeaders();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
            return headers;
        }
    }

    /**
     * Collects settings for a JsonApiRequest; params and tag are inherited from RequestBuilder.
     */
    public static class Builder extends RequestBuilder {

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * Missing params default to an empty JSON object, but a null tag is rejected with
         * IllegalArgumentException before any request is created.
         */
        public JsonApiRequest buildJsonRequest() {
            long startTime = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (tag == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700584824L) {
                    System.out.println(elapsed + "");
                }
                throw exception;
            }
            JsonApiRequest request = new JsonApiRequest(this);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
            return request;
        }

        /**
         * Generic entry point of RequestBuilder; it goes through buildJsonRequest, so the same
         * params default and tag check apply.
         */
        @Override
        public ApiRequest build() {
            long startTime = System.currentTimeMillis();
            JsonApiRequest request = buildJsonRequest();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700584824L) {
                System.out.println(elapsed + "");
            }
            return request;
        }
    }
}
