package unnamed;

/**
 * The events of an ad load as the load controller sees them: those of {@link AdListener3} and the
 * failures, with a listener that takes them on ({@link #setDelegate}).
 */
public interface AdListener extends AdListener3, AdErrorListener {

    default void onAdFailed(String message) {
    }

    default void onAdError(AdError2 error) {
    }

    default void onAdShowError(AdError2 error) {
    }

    default void onError(AdError2 error) {
    }

    /** Hands the events on to {@code delegate}; {@code null} stops handing them on. */
    default void setDelegate(AdListener3 delegate) {
    }

    /** A rewarded ad granted its extra reward. */
    default void onRewardGranted(RewardGrantEvent event) {
    }
}
