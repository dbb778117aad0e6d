package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Waits for a result for a number of seconds: the first result goes to the holder; when the time runs out
 * first, the default value goes there instead. Once it is done, the action set with {@link #setOnDone} runs.
 */
public class DelayedCallback<T> implements ResultCallback<T> {

    private final ResultHolder<T> holder;
    private final T defaultValue;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout;
    private Runnable onDone;
    private boolean done;

    public DelayedCallback(ResultHolder<T> holder, int timeoutSeconds, T defaultValue) {
        this.holder = holder;
        this.defaultValue = defaultValue;
        this.timeout = () -> finish(this.defaultValue);
        handler.postDelayed(timeout, timeoutSeconds * 1000L);
    }

    public void setOnDone(Runnable onDone) {
        this.onDone = onDone;
    }

    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public void onResult(T result) {
        finish(result);
    }

    private void finish(T result) {
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
        }
        handler.removeCallbacks(timeout);
        holder.onResult(result);
        if (onDone != null) {
            onDone.run();
        }
    }
}
