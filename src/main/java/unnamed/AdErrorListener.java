package unnamed;

/** Told that an ad could not be loaded or shown. */
public interface AdErrorListener {
    void onError(AdError2 error);
}
