package unnamed;

import com.android.volley.VolleyError;

/**
 * The callbacks of the app's own requests: a result consumer and the error listeners.
 */
public final class Callbacks {

    private Callbacks() {
    }

    /** Takes the parsed result of a request. */
    public interface BeanConsumer<T> {
        void accept(T bean);
    }

    /** Told when a request fails. */
    public interface Callback2 {
        void onError(VolleyError error);
    }

    /** Told when a request fails; {@link #onFailure} is the same event under the name some senders use. */
    public interface ErrorListener extends Callback2 {
        default void onFailure(VolleyError error) {
            onError(error);
        }
    }

    /** Told when a request fails. */
    public interface ErrorCallback extends Callback2 {
    }
}
