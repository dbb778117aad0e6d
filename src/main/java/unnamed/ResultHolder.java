/*
 * Forwards only the first onResult to the wrapped callback, on the main thread: directly when
 * already there, otherwise posted to it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Hands one result to a callback on the main thread; later results are dropped. */
public class ResultHolder<T> implements ResultCallback<T> {

    private final ResultCallback<T> callback;
    private boolean delivered;

    public ResultHolder(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public synchronized boolean isDelivered() {
        return delivered;
    }

    @Override
    public void onResult(T result) {
        // The flag is tested and set under one lock, so two racing calls never both pass.
        synchronized (this) {
            if (delivered) {
                return;
            }
            delivered = true;
        }
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(result);
        } else {
            // A posted result runs later, so isDelivered may be true before the callback has run.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
