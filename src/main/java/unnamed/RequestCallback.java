package unnamed;

/**
 * Gets the outcome of a request: {@link #onResult} hands it on to {@link #onSuccess} or {@link #onFailed}.
 */
public interface RequestCallback {

    default void onResult(boolean success, String message) {
        if (success) {
            onSuccess(message);
        } else {
            onFailed();
        }
    }

    default void onSuccess(Object result) {
    }

    default void onFailed() {
    }
}
