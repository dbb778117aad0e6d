/*
 * Volley parses the response through the final override, which wraps it in a NetworkResult and
 * maps the subclass's ApiCallbacks result to success or error. It then delivers the text to the
 * listener unless cancel has cleared it.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;

/**
 * A request with a text body whose text response goes to a listener. Subclasses parse the response in
 * {@link #parseNetworkResponse(NetworkResult)}; the default takes the body as text.
 */
public class BaseRequest extends Request<Object> {

    /**
     * Guards listener, because cancel and deliverResponse can run on different threads; after
     * cancel no answer reaches the old listener.
     */
    private final Object lock = new Object();
    private final String body;
    private ApiCallbacks.BeanConsumer<String> listener;

    public BaseRequest(int method, String url, String body, ApiCallbacks.BeanConsumer<String> listener,
                       ApiCallbacks.Callback2 errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public byte[] getBody() {
        // A null body sends the request with no body.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(Object response) {
        ApiCallbacks.BeanConsumer<String> current;
        synchronized (lock) {
            current = listener;
        }
        if (current != null) {
            // The parsed object is passed on as text; a null result reaches the listener as null.
            current.accept(response == null ? null : response.toString());
        }
    }

    @Override
    protected final Response<Object> parseNetworkResponse(NetworkResponse response) {
        ApiCallbacks<String> parsed = parseNetworkResponse(new NetworkResult(response));
        if (parsed.isSuccess()) {
            return Response.success(parsed.result, parsed.cacheEntry);
        }
        return Response.error(parsed.error);
    }

    public ApiCallbacks<String> parseNetworkResponse(NetworkResult response) {
        // Decodes the body as UTF-8 whatever charset the response headers name, and keeps the
        // headers' cache entry.
        return ApiCallbacks.success(new String(response.data, StandardCharsets.UTF_8), RequestUtils.parseCacheHeaders(response));
    }
}
