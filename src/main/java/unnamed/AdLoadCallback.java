package unnamed;

/** Told how loading an ad or initialising an ad source ended. */
public interface AdLoadCallback {

    default void onAdLoaded() {
        onResult(true, null);
    }

    default void onAdFailed(String message) {
        onResult(false, message);
    }

    void onResult(boolean success, String message);
}
