package unnamed;

import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The parsed outcome of a request (a result with its cache entry, or an error), and the listeners that take
 * a request's result and its failure.
 */
public final class ApiCallbacks<T> {

    /** Takes the parsed result of a request. */
    public interface BeanConsumer<T> extends Callbacks.BeanConsumer<T>, Response.Listener<T> {
        @Override
        default void onResponse(T response) {
            accept(response);
        }
    }

    /** Told when a request fails. */
    public interface Callback2 extends Callbacks.Callback2, Response.ErrorListener {
        @Override
        default void onErrorResponse(VolleyError error) {
            onError(error);
        }
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private ApiCallbacks(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> ApiCallbacks<T> success(T result, Cache.Entry cacheEntry) {
        return new ApiCallbacks<>(result, cacheEntry, null);
    }

    public static <T> ApiCallbacks<T> error(VolleyError error) {
        return new ApiCallbacks<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    /** The same outcome as Volley's response. */
    public Response<T> toResponse() {
        return isSuccess() ? Response.success(result, cacheEntry) : Response.<T>error(error);
    }
}
